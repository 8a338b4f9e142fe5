/*
 * Turns one form field description into a styled view. The description's type string picks a
 * price, dropdown, date, time or basic text field. Every branch goes through style for the title,
 * instructions and field metadata. Edit text branches also get colours, font, side, validators and
 * the change callback. Design values come from the section's checkout settings and are read once
 * when the factory is built. Date and hour patterns come from the shop infos when they are loaded.
 */
package com.obvizo.v2.commerce.core.forms

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.v2.commerce.R
import com.obvizo.v2.commerce.core.data.CommerceRepository
import com.obvizo.v2.commerce.core.forms.fields.*
import com.obvizo.v2.core.common.utils.ui.FormsDrowpdownCustomAdapter
import com.obvizo.v2.core.common.views.CustomSelectionSpinner
import com.obvizo.v2.core.common.views.material.edittext.GBMatEditText
import com.obvizo.v2.core.common.views.material.edittext.validators.*
import com.obvizo.v2.core.data.commerce.models.GBCommerceBaseInfos.FormField
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.DesignSettings
import com.obvizo.v2.data.Settings
import com.obvizo.v2.commerce.core.checkout.views.applyFont
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.data.SettingsConstants.FormsFieldType
import com.obvizo.v2.modules.commerce.interfaces.ICommerceFormFactory
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Builds a form field by its type (basic for text, number, mail, phone and website; price; dropdown;
 * date; time), styled by the section's checkout design. onChange runs after each change of its value.
 */
class CommerceFormFactory(sectionId: String?) : ICommerceFormFactory {

    /**
     * Read once per factory, so design changes only show through a new factory; the same font also
     * colours and sizes the dropdown entries.
     */
    private val mFont = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosSubtitlefont(sectionId, DesignSettings.DesignType.COMMERCE_BAG)
    private val mSubtitleColor = DesignSettings.getGbsettingsSectionsDesignCheckoutInfosHintcolor(sectionId, DesignSettings.DesignType.COMMERCE_BAG)
    private val mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)

    fun buildField(context: Context, field: FormField, onChange: () -> Unit): GBMatFieldCommon {
        val type = SettingsConstants.parse(field.type, FormsFieldType.TEXT)
        // Any type other than PRICE, DROPDOWN, DATE and TIME goes to the basic branch, where MAIL,
        // PHONE, WEBSITE and NUMBER get their own validator and keyboard.
        val view = when (type) {
            FormsFieldType.PRICE -> GBMatFieldPrice(context).also {
                style(it, field, type, it.topPlaceholderTextView, it.instructionsTextView)
                // Uses the same number check as NUMBER fields, but the keyboard below has no
                // signed flag, unlike NUMBER's.
                styleEditText(it.priceEditText, field.required, NUMBER_VALIDATOR, onChange)
                it.priceEditText.editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            FormsFieldType.DROPDOWN -> buildDropdown(context, field, onChange)
            FormsFieldType.DATE -> GBMatFieldDatePicker(context).also { f ->
                stylePicker(f, field, type, onChange) {
                    // The dialog opens on the last picked date, or on today at first.
                    val c = f.mCurrentDate ?: Calendar.getInstance()
                    DatePickerDialog(context, { _, y, m, d ->
                        f.mCurrentDate = Calendar.getInstance().apply { set(y, m, d) }
                        // The pattern comes from the shop infos, else dd/MM/yyyy, and is formatted
                        // in the device locale.
                        f.pickerButton.setText(format(dateTimeFormat()?.getDateFormat() ?: "dd/MM/yyyy", f.mCurrentDate!!))
                    }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]).show()
                }
            }
            FormsFieldType.TIME -> GBMatFieldTimePicker(context).also { f ->
                stylePicker(f, field, type, onChange) {
                    val c = f.mCurrentDate ?: Calendar.getInstance()
                    // Read each time the dialog opens, so it follows shop infos loaded later.
                    val hourFormat = dateTimeFormat()?.getHourDateFormat() ?: "HH:mm"
                    TimePickerDialog(context, { _, h, m ->
                        f.mCurrentDate = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, h); set(Calendar.MINUTE, m) }
                        f.pickerButton.setText(format(hourFormat, f.mCurrentDate!!))
                    }, c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], hourFormat.contains("H")).show()
                }
            }
            else -> GBMatFieldBasic(context).also {
                style(it, field, type, it.topPlaceholderTextView, it.instructionsTextView)
                // Plain TEXT fields get no type validator, only the not-empty one when required.
                styleEditText(it.editText, field.required, when (type) {
                    FormsFieldType.MAIL -> GBEmailInputValidator()
                    FormsFieldType.PHONE -> GBPhoneNumberInputValidator()
                    FormsFieldType.WEBSITE -> GBWebsiteInputValidator()
                    FormsFieldType.NUMBER -> NUMBER_VALIDATOR
                    else -> null
                }, onChange)
                it.editText.editText.inputType = when (type) {
                    FormsFieldType.MAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    FormsFieldType.PHONE -> InputType.TYPE_CLASS_PHONE
                    FormsFieldType.WEBSITE -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    FormsFieldType.NUMBER -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                    else -> InputType.TYPE_CLASS_TEXT
                }
            }
        }
        return view
    }

    /** Choices from FormsDrowpdownCustomAdapter; a required dropdown starts on a placeholder row (position 0, no choice). */
    private fun buildDropdown(context: Context, field: FormField, onChange: () -> Unit) = GBMatFieldDropdown(context).also { f ->
        style(f, field, FormsFieldType.DROPDOWN, f.topPlaceholderTextView, f.instructionsTextView)
        // Required dropdowns put the placeholder at position 0, so real choices start at 1;
        // optional ones start directly on the first choice.
        val items = if (field.required) listOf(Languages.getFormsDropdownPlaceholder()) + field.choices else field.choices
        val adapter = FormsDrowpdownCustomAdapter(context, R.layout.form_custom_dropdown, items, mFont.color, mFont.size,
                mFont.getTypeface(), true, mIsRtl)
        adapter.setShowFirstChoiceAsHint(field.required)
        adapter.setShowEmptyFirstChoice(field.required)
        f.mAdapter = adapter
        f.spinner.adapter = adapter
        val listener = object : AdapterView.OnItemSelectedListener {
            // Both a new selection and a lost one call onChange, so the form checks itself again
            // either way.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onChange()
            override fun onNothingSelected(parent: AdapterView<*>?) = onChange()
        }
        // When the spinner is a CustomSelectionSpinner, the same listener is also registered as
        // its event listener.
        f.spinner.onItemSelectedListener = listener
        (f.spinner as? CustomSelectionSpinner)?.setOnItemSelectedEventListener(listener)
    }

    private fun style(f: GBMatFieldCommon, field: FormField, type: FormsFieldType, placeholder: TextView, instructions: TextView) {
        f.mId = field.id
        f.mIsRequired = field.required
        f.mFieldType = type
        f.mFieldTextColor = mFont.color
        f.mFieldSubtitleColor = mSubtitleColor
        // Right-to-left sections align title and instructions to the right.
        val gravity = if (mIsRtl) Gravity.RIGHT else Gravity.LEFT
        placeholder.text = field.title
        placeholder.applyFont(mFont)
        placeholder.gravity = gravity
        // Instructions from the description's JSON come first. Without them, a required field
        // shows the required text and an optional field shows nothing, which hides the line below.
        instructions.text = field.json.optString("instructions").ifEmpty { if (field.required) Languages.getFormsFieldRequired() else "" }
        instructions.setTextColor(f.mFieldSubtitleColor)
        instructions.gravity = gravity
        instructions.visibility = if (instructions.text.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Colours, font, side and validators (not empty when required, then the type's own) of an edit text. */
    private fun styleEditText(e: GBMatEditText, required: Boolean, typeValidator: GBUIMatEditText.InputValidator?, onChange: () -> Unit) {
        e.setColors(GBUIColor(mSubtitleColor), GBUIColor(mFont.color))
        e.settingsFont = mFont
        e.setRTL(mIsRtl)
        // A required field gets the not-empty check, added ahead of the type's own validator.
        if (required) e.addInputValidator(GBNotEmptyInputValidator())
        typeValidator?.let { e.addInputValidator(it) }
        // Every text change calls onChange, which lets the form check its validity again.
        e.editText.doAfterTextChanged { onChange() }
    }

    private fun stylePicker(f: GBMatFieldBasePicker, field: FormField, type: FormsFieldType, onChange: () -> Unit, openPicker: () -> Unit) {
        style(f, field, type, f.topPlaceholderTextView, f.instructionsTextView)
        // Pickers get no type validator, so the only check is not-empty when required.
        styleEditText(f.pickerButton, field.required, null, onChange)
        // Tapping the button opens the picker dialog.
        f.pickerButton.setOnClickListener { openPicker() }
    }

    /**
     * Null until the shop infos are loaded, which makes the pickers use their default patterns.
     */
    private fun dateTimeFormat() = CommerceRepository.getInstance().commerceInfos.value?.gbCommerceDateTimeFormat

    /**
     * A new SimpleDateFormat is made on each call, in the device locale.
     */
    private fun format(pattern: String, calendar: Calendar) = SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.time)

    companion object {
        /** A number, with a comma or a dot as decimal separator. */
        val NUMBER_VALIDATOR = object : GBUIMatEditText.InputValidator {
            // Commas become dots first, so 3,5 and 3.5 both pass; empty text, 1,2,3 (read as
            // 1.2.3) and letters fail.
            override fun isInputValid(input: String) = input.replace(",", ".").toFloatOrNull() != null
            override fun getErrorMessage(): String = Languages.getFormsErrorInvalidField()
        }
    }
}
