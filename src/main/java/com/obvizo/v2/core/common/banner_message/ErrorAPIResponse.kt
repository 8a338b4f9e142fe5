package com.obvizo.v2.core.common.banner_message

import org.json.JSONObject

class ErrorAPIResponse(private val json: JSONObject) {
    val errorCode = json.optInt("error_code", -1)

    /** The translated extended message when there is one, else the plain description. */
    fun getErrorMessage() = json.optJSONObject("error_description_extended")?.let { ErrorDescriptionExtended(it).getErrorMessage() }
            ?.takeUnless { it.isEmpty() } ?: json.optString("error_description")
}
