/*
 * A price entry field around a GBMatEditText with a label and an instructions line. isRegexOK
 * accepts text that parses as a float once commas become dots, and isFieldFilled defers to
 * Utils.isStringValid. getFieldData wraps the text as typed in an "id":"value" fragment, without
 * passing it through cleanQuotes.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText

class GBMatFieldPrice : GBMatFieldCommon {

    lateinit var topPlaceholderTextView : TextView
    lateinit var priceEditText : GBMatEditText
    lateinit var instructionsTextView : TextView

    /**
     * Each constructor inflates gb_mat_field_price into this view and binds the three child views.
     */
    constructor(context: Context?) : super(context) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_price, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        priceEditText = findViewById(R.id.view_field_price_edittext)
        instructionsTextView = findViewById(R.id.view_field_instructions)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_price, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        priceEditText = findViewById(R.id.view_field_price_edittext)
        instructionsTextView = findViewById(R.id.view_field_instructions)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_price, this, true)

        topPlaceholderTextView = findViewById(R.id.view_field_top_placeholder)
        priceEditText = findViewById(R.id.view_field_price_edittext)
        instructionsTextView = findViewById(R.id.view_field_instructions)
    }

    /**
     * For example, 12,50 becomes 12.50 and passes, while empty text or 12,50,1 throws and fails;
     * the parsed value itself is discarded.
     */
    override fun isRegexOK(): Boolean {

        try {
            priceEditText.getText().replace(",", ".").toFloat()
        } catch (e: Exception) {
            return false
        }

        return true
    }

    override fun isFieldFilled(): Boolean {
        return Utils.isStringValid(priceEditText.getText());
    }

    override fun animateFieldError() {
        priceEditText.animateFieldError()
    }

    override fun cleanField() {
        priceEditText.clearText()
    }

    /**
     * With mId 4 and text 9,99 this yields "4":"9,99"; the comma is not converted here.
     */
    private fun formatToJson(value: String): String = "\"" + mId + "\":\"" + value + "\""

    override fun getFieldData(): String = formatToJson(priceEditText.getText())

}
