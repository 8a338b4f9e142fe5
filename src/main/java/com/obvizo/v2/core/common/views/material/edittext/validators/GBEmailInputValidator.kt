/*
 * Checks a GBUIMatEditText field as an email address after trimming it, and reports the shared
 * invalid-field message when the check fails.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import android.util.Patterns
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.core.data.languages.Languages

/** Accepts an email address (name@domain.tld). */
class GBEmailInputValidator : GBUIMatEditText.InputValidator {

    /**
     * matches() needs the whole trimmed text to be an address, so text with inner spaces still
     * fails.
     */
    override fun isInputValid(input: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(input.trim()).matches()

    override fun getErrorMessage(): String = Languages.getFormsErrorInvalidField()
}
