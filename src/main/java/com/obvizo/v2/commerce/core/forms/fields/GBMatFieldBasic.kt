/*
 * Wraps a GBMatEditText with a top label and an instructions line as one form field, answering the
 * checks and data requests declared by GBMatFieldCommon. Validation trims the text and picks the
 * required or optional path from mIsRequired. Both paths reject NUMBER values that do not parse as
 * a float after commas become dots, then ask either the edit text's own validators or a validator
 * chosen by mFieldType. getFieldData turns the inner EditText's text into a quoted "id":"value"
 * fragment through formatToJson.
 */
package com.obvizo.v2.commerce.core.forms.fields

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import com.obvizo.v2.commerce.R
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.common.views.material.edittext.validators.GBEmailInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBNotEmptyInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBPhoneNumberInputValidator
import com.obvizo.v2.core.common.views.material.edittext.validators.GBWebsiteInputValidator
import com.obvizo.v2.data.SettingsConstants.FormsFieldType

class GBMatFieldBasic : GBMatFieldCommon {

    /**
     * Set only by setChildId, to one more than the id given to the inner EditText.
     */
    var childViewId: Int = 0

    lateinit var topPlaceholderTextView: TextView
    lateinit var editText: GBMatEditText
    lateinit var instructionsTextView: TextView

    /**
     * Each constructor inflates gb_mat_field_basic into this view and then looks up the three
     * children, so the lateinit fields are set once any constructor returns.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_basic, this, true);

        topPlaceholderTextView = findViewById<TextView>(R.id.view_field_top_placeholder)
        editText = findViewById<GBMatEditText>(R.id.view_field_edittext)
        instructionsTextView = findViewById<TextView>(R.id.view_field_instructions)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_basic, this, true);

        topPlaceholderTextView = findViewById<TextView>(R.id.view_field_top_placeholder)
        editText = findViewById<GBMatEditText>(R.id.view_field_edittext)
        instructionsTextView = findViewById<TextView>(R.id.view_field_instructions)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.gb_mat_field_basic, this, true);

        topPlaceholderTextView = findViewById<TextView>(R.id.view_field_top_placeholder)
        editText = findViewById<GBMatEditText>(R.id.view_field_edittext)
        instructionsTextView = findViewById<TextView>(R.id.view_field_instructions)
    }

    /**
     * Trims first, so surrounding spaces do not reach either validator path.
     */
    override fun isRegexOK(): Boolean {
        var stringToCheck = editText.getText().trim()

        return when (mIsRequired) {
            true -> isRequiredFieldValid(stringToCheck)
            else -> isOptionalFieldValid(stringToCheck)
        }
    }

    override fun isFieldFilled(): Boolean {
        return Utils.isStringValid(editText.getText().trim())
    }

    override fun animateFieldError() {
        editText.animateFieldError()
    }

    override fun cleanField() {
        editText.clearText()
    }

    /**
     * For NUMBER fields a typed value such as 3,5 is sent as 3.5; other types pass the raw text of
     * the inner EditText unchanged.
     */
    override fun getFieldData(): String {
        return when (mFieldType) {
            // Normalize a comma decimal separator to a dot
            FormsFieldType.NUMBER -> formatToJson(editText.editText.text.toString().replace(",", "."))
            else -> formatToJson(editText.editText.text.toString())
        }
    }

    /*
    Validators
     */

    private fun isRequiredFieldValid(stringToCheck: String): Boolean {

        // The comma swap lets input such as 3,5 parse as 3.5; a value like 3,5,1 becomes 3.5.1 and
        // fails the float check below.
        val cleanedStringToCheck = when (mFieldType) {
            // Normalize a comma decimal separator to a dot
            FormsFieldType.NUMBER -> stringToCheck.replace(",", ".")
            else -> stringToCheck
        }

        when (mFieldType) {
            // Only the parse outcome matters: the parsed float is discarded, and any exception
            // makes the field invalid.
            FormsFieldType.NUMBER -> try {
                cleanedStringToCheck.toFloat()
            } catch (e: Exception) {
                return false
            }
            else -> Unit
        }

        // These are the validators already attached to the edit text; any reported error makes the
        // field invalid.
        val validatorList = editText.getInputValidators()
        val shouldDisplayError = validatorList.hasError(cleanedStringToCheck)

        if (shouldDisplayError) {
            return false
        } else {
            return true
        }
    }

    private fun isOptionalFieldValid(stringToCheck: String): Boolean {

        val cleanedStringToCheck = when (mFieldType) {
            // Normalize a comma decimal separator to a dot
            FormsFieldType.NUMBER -> stringToCheck.replace(",", ".")
            else -> stringToCheck
        }

        when (mFieldType) {
            FormsFieldType.NUMBER -> try {
                cleanedStringToCheck.toFloat()
            } catch (e: Exception) {
                return false
            }
            else -> Unit
        }

        // Unlike the required path, the validator here is picked from mFieldType, with
        // GBNotEmptyInputValidator for every type not listed.
        val validator = when (mFieldType) {
            FormsFieldType.MAIL -> GBEmailInputValidator()
            FormsFieldType.PHONE -> GBPhoneNumberInputValidator()
            FormsFieldType.WEBSITE -> GBWebsiteInputValidator()
            else -> GBNotEmptyInputValidator()
        }

        return validator.isInputValid(cleanedStringToCheck)
    }


    /**
     * Passes the value through cleanQuotes and wraps it with mId, so mId 7 and value 3.5 yield
     * "7":"3.5" with no braces or trailing comma.
     */
    private fun formatToJson(value: String): String {
        val cleanedValue = cleanQuotes(value)
        return "\"" + mId + "\":\"" + cleanedValue + "\""
    }

    /**
     * The inner EditText takes the given id, e.g. 10, while childViewId records 11.
     */
    fun setChildId(id: Int) {
        childViewId = id + 1
        editText.editText.id = id
    }

    fun setText(text: String) {
        editText.setText(text)
    }

    fun getBasicEditText(): EditText = editText.editText
}
