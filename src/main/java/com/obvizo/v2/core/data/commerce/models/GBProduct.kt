package com.obvizo.v2.core.data.commerce.models

import com.obvizo.v2.CommonConstants
import com.obvizo.v2.data.SettingsConstants
import org.json.JSONObject

/**
 * A product of the shop: what its variants share (title, descriptions, images, options).
 */
class GBProduct(json: JSONObject) {
    val id: String = json.optString("id")
    val title: String = json.optString("title")
    val shortDescription: String = json.optString("short_desc")
    val vendor: String = json.optString("vendor")
    val images: List<String> = json.optJSONArray("images")?.let { a -> (0 until a.length()).map { a.optString(it) } } ?: emptyList()
    /** Option names with their possible values, e.g. Size: S, M, L. */
    val options: List<GBProductOption> = json.optJSONArray("options")?.let { a ->
        (0 until a.length()).map { a.optJSONObject(it) }.map { o ->
            val values = o.optJSONArray("values")
            GBProductOption(o.optString("name"), (0 until (values?.length() ?: 0)).map { values!!.optString(it) })
        }
    } ?: emptyList()

    class GBProductOption(val name: String, val values: List<String>)

    /** Replaces [PRODUCT_TITLE], [PRODUCT_SHORTDESC] and [PRODUCT_VENDOR] in a template. */
    fun replaceTagsInString(template: String?): String {
        if (template == null) return ""
        return template.replace("[PRODUCT_TITLE]", title)
                .replace("[PRODUCT_SHORTDESC]", shortDescription)
                .replace("[PRODUCT_VENDOR]", vendor)
    }

    /** URL of the first image, asking the server for the format and width share; null without image. */
    fun getMainThumbnail(format: SettingsConstants.ThumbFormat?, size: CommonConstants.ImageSize?): String? {
        val url = images.firstOrNull() ?: return null
        val sep = if (url.contains("?")) "&" else "?"
        return url + sep + "format=" + (format ?: SettingsConstants.ThumbFormat.SQUARE).name.lowercase() +
                "&width=" + (size ?: CommonConstants.ImageSize.FULLSCREEN_WIDTH).screenRatio
    }
}
