/*
 * Holds a settings image reference as an id and a URL; isValid needs at least one of them
 * non-empty.
 */
package com.obvizo.v2.core.data.models.settings

import org.json.JSONObject

class GBSettingsImage(val imageId: String?, val imageUrl: String?) {

    fun isValid(): Boolean = !imageId.isNullOrEmpty() || !imageUrl.isNullOrEmpty()

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): GBSettingsImage =
            GBSettingsImage(json?.optString("image_id", null), json?.optString("image_url", null))
    }
}
