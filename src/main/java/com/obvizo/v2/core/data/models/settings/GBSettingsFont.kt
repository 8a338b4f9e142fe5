package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import android.graphics.Typeface
import com.obvizo.v2.data.Settings
import org.json.JSONObject

/**
 * A font of the settings: family name, size in sp, colour and style ("bold", "italic", "bolditalic").
 */
class GBSettingsFont(json: JSONObject?) {
    var name: String = json?.optString("name", "sans-serif") ?: "sans-serif"
    var size: Int = json?.optInt("size", 14) ?: 14
    @get:JvmName("colorValue")
    var color: Int = Settings.parseColor(json?.optString("color"), Color.parseColor("#222222"))
    /** Colour of a selected text; 0 when unset. */
    private val mSelectedColor: Int = Settings.parseColor(json?.optString("selected_color"), 0)
    var style: String = json?.optString("style", "normal") ?: "normal"

    val isBold: Boolean get() = style.contains("bold", true)
    val isItalic: Boolean get() = style.contains("italic", true)

    fun getColor(): Int = color

    fun getSelectedColor(): Int = mSelectedColor

    fun getTypeface(): Typeface {
        val typefaceStyle = when {
            isBold && isItalic -> Typeface.BOLD_ITALIC
            isBold -> Typeface.BOLD
            isItalic -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        return Typeface.create(name, typefaceStyle)
    }
}
