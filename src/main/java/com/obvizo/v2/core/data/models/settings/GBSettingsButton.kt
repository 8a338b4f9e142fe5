/*
 * Reads a button's look from settings JSON, with defaults for a missing style and missing colours
 * (rounded, black background, transparent border, white title). It turns the style into a corner
 * radius in pixels.
 */
package com.obvizo.v2.core.data.models.settings

import android.content.res.Resources
import android.graphics.Color
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import org.json.JSONObject

class GBSettingsButton @JvmOverloads constructor(private val json: JSONObject? = null) {

    enum class ButtonStyle { SHARP, ROUNDED, CAPSULE }

    class Background(var color: Int)

    var style: ButtonStyle = SettingsConstants.parse(json?.optString("style"), ButtonStyle.ROUNDED)
    var background = Background(Settings.parseColor(json?.optString("background_color"), Color.BLACK))
    var borderColor: Int = Settings.parseColor(json?.optString("border_color"), Color.TRANSPARENT)
    var titleColor: Int = Settings.parseColor(json?.optString("title_color"), Color.WHITE)
    var titleFont: GBSettingsFont? = json?.optJSONObject("title_font")?.let { GBSettingsFont(it) }

    // False for buttons built in code; a settings button is valid when it gives its background colour.
    var shouldValidateJson = true

    /**
     * A null json fails unless validation has been turned off.
     */
    fun isSettingsValid(): Boolean = !shouldValidateJson || json?.has("background_color") == true

    /**
     * The radius is in dp times the system display density, e.g. ROUNDED at density 2.0 gives 16
     * px and CAPSULE gives 200 px.
     */
    fun getCornerRadiusPx(): Float = Resources.getSystem().displayMetrics.density * when (style) {
        ButtonStyle.SHARP -> 0f
        ButtonStyle.ROUNDED -> 8f
        ButtonStyle.CAPSULE -> 100f
    }
}
