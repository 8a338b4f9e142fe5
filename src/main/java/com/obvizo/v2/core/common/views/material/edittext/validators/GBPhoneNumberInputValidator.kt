package com.obvizo.v2.core.common.views.material.edittext.validators

import android.util.Patterns
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.core.data.languages.Languages

/** Accepts a phone number: digits, spaces, dashes, dots, brackets and a leading +, 6 digits at least. */
class GBPhoneNumberInputValidator : GBUIMatEditText.InputValidator {

    override fun isInputValid(input: String): Boolean =
            Patterns.PHONE.matcher(input.trim()).matches() && input.count { it.isDigit() } >= 6

    override fun getErrorMessage(): String = Languages.getFormsErrorInvalidField()
}
