/*
 * A single-choice form field that shows options in a Spinner backed by mAdapter and reports the
 * selected option's text. Position 0 acts as the empty choice: a required field counts as filled
 * only past it, and cleanField returns to it. isRegexOK always passes, so filled-ness is the only
 * check. Errors are shown by reddening the texts and shaking the view until a delayed reset.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Spinner
import android.widget.TextView
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.utils.ui.FormsDrowpdownCustomAdapter

class GBMatFieldDropdown : GBMatFieldCommon {

    lateinit var topPlaceholderTextView: TextView
    lateinit var instructionsTextView: TextView
    lateinit var spinner: Spinner

    /**
     * Must be set by the caller before getFieldData runs, since that method reads it with a
     * non-null assertion.
     */
    var mAdapter: FormsDrowpdownCustomAdapter? = null

    /**
     * Each constructor inflates gb_mat_field_dropdown into this view and binds the label,
     * instructions and spinner.
     */
    constructor(context: Context?) : super(context) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_dropdown, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        instructionsTextView = findViewById(R.id.view_field_instructions)
        spinner = findViewById(R.id.view_field_spinner)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_dropdown, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        instructionsTextView = findViewById(R.id.view_field_instructions)
        spinner = findViewById(R.id.view_field_spinner)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_dropdown, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        instructionsTextView = findViewById(R.id.view_field_instructions)
        spinner = findViewById(R.id.view_field_spinner)
    }

    private fun setErrorState() {
        topPlaceholderTextView?.setTextColor(Color.RED)
        instructionsTextView?.setTextColor(Color.RED)
    }

    private fun setNormalState() {
        topPlaceholderTextView?.setTextColor(mFieldTextColor)
        instructionsTextView?.setTextColor(mFieldSubtitleColor)
    }

    private fun formatToJson(value: String): String {
        val cleanedValue = cleanQuotes(value)
        return "\"" + mId + "\":\"" + cleanedValue + "\""
    }

    override fun isRegexOK(): Boolean {
        return true
    }

    override fun isFieldFilled(): Boolean {
        return when (mIsRequired) {
            // A selection at position 0, or none at all (-1), fails a required field; optional
            // fields always pass.
            true -> spinner.getSelectedItemPosition() > 0
            else -> true
        }
    }

    override fun animateFieldError() {

        setErrorState()
        processErrorTranslateAnimationWithView(this@GBMatFieldDropdown)

        // Restores the label and subtitle colors 2500 ms after the error state is shown.
        Handler().postDelayed({ setNormalState() }, 2500)
    }

    override fun cleanField() {
        spinner.setSelection(0)
    }

    override fun getFieldData(): String {

        return when {
            // Returns a bare empty string, not a fragment, when nothing is selected or the adapter
            // is empty; position 0 is still sent as its item text.
            spinner.getSelectedItemPosition() >= 0 && mAdapter!!.getCount() > 0 -> formatToJson(mAdapter!!.getItem(spinner.getSelectedItemPosition()) as String)
            else -> ""
        }
    }
}
