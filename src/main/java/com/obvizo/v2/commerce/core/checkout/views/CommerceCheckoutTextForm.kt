/*
 * Builds a vertical set of text fields, one per key in the order given, and keeps a shared map of
 * their values in step. Each field starts from the map and writes every edit back to it, and
 * refreshValues can refill it from the map later. Validators come per field from
 * CommerceCheckoutViewModel. The whole-form check in getFieldViewWithError reads the map and only
 * looks at visible fields.
 */
package com.obvizo.v2.commerce.core.checkout.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.obvizo.v2.commerce.core.checkout.data.CommerceCheckoutViewModel
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.data.languages.Languages

/** A column of text fields, one per key, each typed value kept in [values]. */
class CommerceCheckoutTextForm(context: Context, keys: List<String>, private val values: MutableMap<String, String>) : LinearLayout(context) {

    class Field(context: Context, val key: String) : GBMatEditText(context) {
        val fieldData: String get() = editText.text.toString()

        fun getEditTextContainer() = this

        fun askFocus() {
            editText.requestFocus()
        }
    }

    val fields: List<Field> = keys.map { key ->
        Field(context, key).also { field ->
            field.editText.hint = Languages.getCommerceCheckoutFieldTitle(key)
            CommerceCheckoutViewModel.validatorsFor(key).forEach { field.addInputValidator(it) }
            // The initial value is set before the text listener below is attached, so loading it
            // does not write it back into values.
            field.setText(values[key] ?: "")
            field.editText.doAfterTextChanged { values[key] = field.fieldData }
        }
    }

    init {
        column(*fields.toTypedArray())
    }

    /**
     * Throws NoSuchElementException when no field has that key, for example firstNameField on a
     * form whose keys lack first_name.
     */
    fun field(key: String) = fields.first { it.key == key }

    val firstNameField get() = field("first_name")

    fun refreshValues() {
        // Only fills fields that are still empty and whose stored value is non-empty, so text the
        // user has already typed is never overwritten.
        fields.forEach { if (it.fieldData.isEmpty() && !values[it.key].isNullOrEmpty()) it.setText(values[it.key]!!) }
    }

    /**
     * Validity is judged from the stored map value, not the field's text, and fields that are not
     * VISIBLE are skipped even when invalid.
     */
    fun getFieldViewWithError() = fields.firstOrNull { it.visibility == View.VISIBLE && !CommerceCheckoutViewModel.isFieldValid(it.key, values[it.key]) }

    fun displayFieldError() {
        getFieldViewWithError()?.run {
            askFocus()
            animateFieldError()
        }
    }
}
