/*
 * A date field built on GBMatFieldBasePicker that holds the chosen day in mCurrentDate and
 * serializes it as an "id":"year-month-day" fragment. Whether it is filled is judged by the
 * picker's text, while the output comes from mCurrentDate, so cleanField clears both.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import java.util.Calendar

class GBMatFieldDatePicker : GBMatFieldBasePicker {

    var mCurrentDate: Calendar? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /*
    Data
     */

    override fun formatToJson(value: String): String = "\"" + mId + "\":\"" + value + "\""

    /**
     * Turns the label and instructions red, shakes this view and the picker button, and posts a
     * restore to the normal colors 2500 ms later on the calling thread's Looper.
     */
    override fun animateFieldError() {

        setErrorState()
        processErrorTranslateAnimationWithView(this@GBMatFieldDatePicker)
        pickerButton.animateFieldError()

        Handler().postDelayed({ setNormalState() }, 2500)
    }

    private fun setErrorState() {
        topPlaceholderTextView.setTextColor(Color.RED)
        instructionsTextView.setTextColor(Color.RED)
    }

    private fun setNormalState() {
        topPlaceholderTextView.setTextColor(mFieldTextColor)
        instructionsTextView.setTextColor(mFieldSubtitleColor)
    }

    override fun cleanField() {
        mCurrentDate = null;
        pickerButton.editText.text.clear()
    }

    /*
    CheckUp
     */

    override fun isFieldFilled(): Boolean {
        return (pickerButton.editText.getText()?.isNotEmpty() ?: false)
    }

    override fun getFieldData(): String {

        // With no date the value is an empty string, giving "id":"".
        return when (mCurrentDate) {
            null -> formatToJson("")
            else -> {

                val mYear = mCurrentDate!!.get(Calendar.YEAR)
                // Calendar.MONTH is zero-based, hence the plus one; parts are not zero-padded, so
                // month index 2 and day 7 give -3-7.
                val mMonth = mCurrentDate!!.get(Calendar.MONTH) + 1
                val mDay = mCurrentDate!!.get(Calendar.DAY_OF_MONTH)

                formatToJson(mYear.toString() + "-" + mMonth.toString() + "-" + mDay.toString())
            }
        }

    }
}
