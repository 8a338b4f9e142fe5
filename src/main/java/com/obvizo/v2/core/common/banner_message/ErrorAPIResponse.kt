package com.obvizo.v2.core.common.banner_message

import org.json.JSONObject

/**
 * Error answer of the server: {"error_code": 2016, "error_description": "...",
 * "error_description_extended": {"variable": "...", "tokens": [...]}}.
 */
class ErrorAPIResponse(json: JSONObject?) {
    val errorCode: Int = json?.optInt("error_code", -1) ?: -1
    val errorDescription: String = json?.optString("error_description") ?: ""
    val errorDescriptionExtended: ErrorDescriptionExtended? =
            json?.optJSONObject("error_description_extended")?.let { ErrorDescriptionExtended(it) }

    /** The translated extended message when there is one, else the plain description. */
    fun getErrorMessage(): String {
        val extended = errorDescriptionExtended?.getErrorMessage()
        return if (!extended.isNullOrEmpty()) extended else errorDescription
    }
}
