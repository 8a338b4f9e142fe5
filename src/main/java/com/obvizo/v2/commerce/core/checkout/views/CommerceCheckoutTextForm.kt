package com.obvizo.v2.commerce.core.checkout.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.languages.Languages

/**
 * A column of text fields, one per key, each typed value kept in [values] and checked by
 * CommerceCheckoutViewModel.isFieldValid.
 */
@SuppressLint("ViewConstructor")
open class CommerceCheckoutTextForm(context: Context, keys: List<String>, private val values: MutableMap<String, String>) : LinearLayout(context) {

    @SuppressLint("ViewConstructor")
    class Field(context: Context, val key: String) : GBMatEditText(context) {
        val fieldData: String get() = editText.text.toString()

        /** The field is its own edit text container. */
        fun getEditTextContainer() = this

        fun askFocus() {
            editText.requestFocus()
        }
    }

    val fields: List<Field> = keys.map { key ->
        Field(context, key).also { field ->
            field.editText.hint = Languages.getCommerceCheckoutFieldTitle(key)
            field.editText.inputType = when (key) {
                "email" -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                "phone" -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }
            CommerceCheckoutViewModel.validatorsFor(key).forEach { field.addInputValidator(it) }
            field.setText(values[key] ?: "")
            field.editText.doAfterTextChanged { values[key] = it?.toString() ?: "" }
            addView(field, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    init {
        orientation = VERTICAL
    }

    fun field(key: String) = fields.first { it.key == key }

    /** Puts the kept values into the fields the user has left empty (e.g. once the order is loaded). */
    fun refreshValues() {
        fields.forEach { if (it.fieldData.isEmpty() && !values[it.key].isNullOrEmpty()) it.setText(values[it.key]!!) }
    }

    /** The first shown field whose value is not valid, else null. */
    fun getFieldViewWithError(): View? =
            fields.firstOrNull { it.visibility == View.VISIBLE && !CommerceCheckoutViewModel.isFieldValid(it.key, values[it.key]) }

    /** Shakes the field in error and shows why. */
    fun displayFieldError() {
        val field = getFieldViewWithError() as? Field ?: return
        field.askFocus()
        field.animateFieldError()
    }
}

/** The address fields of CommerceCheckoutViewModel.ADDRESS_FIELDS. */
@SuppressLint("ViewConstructor")
class CommerceCheckoutAddressForm(context: Context, values: MutableMap<String, String>) :
        CommerceCheckoutTextForm(context, CommerceCheckoutViewModel.ADDRESS_FIELDS, values) {
    val firstNameField get() = field("first_name")
}
