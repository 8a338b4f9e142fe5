package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.data.SettingsConstants
import org.json.JSONObject

/** A product of the shop: what its variants share (title, description, images, options). */
class GBProduct(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    private val shortDescription: String = json.optString("short_desc")
    private val images = json.optJSONArray("images")
    /** Option names with their values, e.g. Size: S, M. */
    val options: List<GBProductOption> = json.optJSONArray("options")?.let { a ->
        (0 until a.length()).map { a.optJSONObject(it) }.map { o ->
            val values = o.optJSONArray("values")!!
            GBProductOption(o.optString("name"), (0 until values.length()).map { values.optString(it) })
        }
    } ?: emptyList()

    class GBProductOption(val name: String, val values: List<String>)

    /** Replaces [PRODUCT_TITLE] and [PRODUCT_SHORTDESC] in a template. */
    fun replaceTagsInString(template: String?): String =
            (template ?: "").replace("[PRODUCT_TITLE]", title).replace("[PRODUCT_SHORTDESC]", shortDescription)

    /** URL of the first image, asking for the format and width share; null without image. */
    fun getMainThumbnail(format: SettingsConstants.ThumbFormat?, size: CommonConstants.ImageSize?): String? {
        val url = images?.optString(0)?.ifEmpty { null } ?: return null
        return url + "?format=" + format?.name?.lowercase() + "&width=" + size?.screenRatio
    }
}
