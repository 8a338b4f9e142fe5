/*
 * Checks a GBUIMatEditText field as a web address and reports the shared invalid-field message
 * when the check fails.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import android.util.Patterns
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.core.data.languages.Languages

/** Accepts a web address (scheme optional): example.com, https://www.example.com/page. */
class GBWebsiteInputValidator : GBUIMatEditText.InputValidator {

    /**
     * Spaces around the text are trimmed first, and matches() needs the whole string to be an
     * address, not just to contain one.
     */
    override fun isInputValid(input: String): Boolean = Patterns.WEB_URL.matcher(input.trim()).matches()

    override fun getErrorMessage(): String = Languages.getFormsErrorInvalidField()
}
