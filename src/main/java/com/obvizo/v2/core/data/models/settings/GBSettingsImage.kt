package com.obvizo.v2.core.data.models.settings

import org.json.JSONObject

/**
 * An image of the settings: an image id (app image) or a URL.
 */
class GBSettingsImage @JvmOverloads constructor(var imageId: String? = null, var imageUrl: String? = null) {

    fun isValid(): Boolean = !imageId.isNullOrEmpty() || !imageUrl.isNullOrEmpty()

    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): GBSettingsImage =
            GBSettingsImage(json?.optString("image_id", null), json?.optString("image_url", null))
    }
}
