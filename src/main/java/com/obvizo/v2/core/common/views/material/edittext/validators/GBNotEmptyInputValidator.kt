/*
 * Required-field check for GBUIMatEditText: text made only of whitespace counts as empty and gets
 * the localized required-field error.
 */
package com.obvizo.v2.core.common.views.material.edittext.validators

import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.v2.core.data.languages.Languages

/** Refuses a blank text. */
class GBNotEmptyInputValidator : GBUIMatEditText.InputValidator {

    override fun isInputValid(input: String): Boolean = input.isNotBlank()

    override fun getErrorMessage(): String = Languages.getFormsErrorRequiredField()
}
