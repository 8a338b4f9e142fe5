package com.obvizo.v2.core.data.commerce.models

import org.json.JSONObject

/**
 * A collection of the shop (a catalog section lists its variants).
 */
class GBCollection(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val thumbnail: String? = json.optString("thumbnail").ifEmpty { null }
    val variantsCount: Int = json.optInt("variants_count")
}
