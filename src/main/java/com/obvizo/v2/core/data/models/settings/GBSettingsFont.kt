/*
 * Reads a font from settings JSON with defaults (sans-serif, size 14, colour #222222, normal
 * style) and builds a Typeface from its name and style words.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import android.graphics.Typeface
import com.obvizo.v2.data.Settings
import org.json.JSONObject

class GBSettingsFont(json: JSONObject?) {
    var name: String = json?.optString("name", "sans-serif") ?: "sans-serif"
    var size: Int = json?.optInt("size", 14) ?: 14
    /**
     * The renamed getter avoids a JVM signature clash with the explicit getColor().
     */
    @get:JvmName("colorValue")
    var color: Int = Settings.parseColor(json?.optString("color"), Color.parseColor("#222222"))
    private val mSelectedColor: Int = Settings.parseColor(json?.optString("selected_color"), 0)
    var style: String = json?.optString("style", "normal") ?: "normal"

    fun getColor(): Int = color

    fun getSelectedColor(): Int = mSelectedColor

    /**
     * The style is matched by substring, ignoring case, e.g. "Bold Italic" gives BOLD or ITALIC,
     * which is BOLD_ITALIC.
     */
    fun getTypeface(): Typeface = Typeface.create(name,
            (if (style.contains("bold", true)) Typeface.BOLD else 0) or (if (style.contains("italic", true)) Typeface.ITALIC else 0))
}
