package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText

/**
 * Field whose value is chosen in a picker dialog: a placeholder line, the picker button (a read-only
 * GBMatEditText that shows the choice; a tap on it is a click on the button) and an instructions line.
 */
abstract class GBMatFieldBasePicker : GBMatFieldCommon {

    val topPlaceholderTextView: TextView = TextView(context)
    val pickerButton: GBMatEditText = GBMatEditText(context)
    val instructionsTextView: TextView = TextView(context)

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        pickerButton.editText.isFocusable = false
        pickerButton.editText.isCursorVisible = false
        pickerButton.editText.keyListener = null
        addView(topPlaceholderTextView)
        addView(pickerButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(instructionsTextView)
    }

    /** A value chosen in the picker always has its format. */
    override fun isRegexOK(): Boolean = true

    /** The field as "id":"value". */
    protected abstract fun formatToJson(value: String): String
}
