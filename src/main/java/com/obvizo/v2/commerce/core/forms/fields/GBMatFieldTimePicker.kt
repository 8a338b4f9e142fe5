/*
 * A form field that keeps a picked time in mCurrentDate and writes it out as a "key":"value" JSON
 * pair keyed by mId, with an empty value when no time is set. Whether it counts as filled depends
 * on the picker's edit text. cleanField resets both the time and the text. animateFieldError turns
 * the labels red, shakes the field and restores the colours later.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import java.util.Calendar

internal class GBMatFieldTimePicker: GBMatFieldBasePicker {

    var mCurrentDate: Calendar? = null

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun getFieldData(): String {
        return mCurrentDate?.let {
            // Hour and minute are not zero-padded, so 9:05 is written as "9:5".
            val timeString = "${it[Calendar.HOUR_OF_DAY]}:${it[Calendar.MINUTE]}"
            formatToJson(timeString)
        } ?: formatToJson("")
    }

    override fun isFieldFilled(): Boolean {
        // The filled check reads the visible text, not mCurrentDate, so the two can disagree if
        // only one of them is set.
        val text = pickerButton.editText.text
        return !(text == null || text.isEmpty())
    }

    override fun cleanField() {
        mCurrentDate = null
        pickerButton.editText.text.clear()
    }

    protected override fun formatToJson(data: String): String {
        return "\"${mId}\":\"${data}\""
    }

    override fun animateFieldError() {
        setErrorState()
        processErrorTranslateAnimationWithView(this)
        pickerButton.animateFieldError()
        // Handler() binds to the calling thread's looper, so this runs on the UI thread, and the
        // normal colours come back after 2500 ms.
        Handler().postDelayed({
            setNormalState()
        }, 2500)
    }

    private fun setErrorState() {
        topPlaceholderTextView.setTextColor(Color.RED)
        instructionsTextView.setTextColor(Color.RED)
    }

    private fun setNormalState() {
        topPlaceholderTextView.setTextColor(mFieldTextColor)
        instructionsTextView.setTextColor(mFieldSubtitleColor)
    }

}
