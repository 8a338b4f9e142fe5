/*
 * Reads a shadow from optional settings JSON, with each missing value falling back to black or
 * zero. isEnabled needs positive opacity plus some blur or a non-zero offset, so a null JSON gives
 * a disabled shadow.
 */
package com.obvizo.v2.core.data.models.settings

import android.graphics.Color
import com.obvizo.v2.data.Settings
import org.json.JSONObject

// Blur and offsets in dp.
class GBSettingsShadow @JvmOverloads constructor(json: JSONObject? = null) {
    var color: Int = Settings.parseColor(json?.optString("color"), Color.BLACK)
    var opacity: Float = (json?.optDouble("opacity", 0.0) ?: 0.0).toFloat()
    var blur: Int = json?.optInt("blur", 0) ?: 0
    var offsetX: Int = json?.optInt("x", 0) ?: 0
    var offsetY: Int = json?.optInt("y", 0) ?: 0

    fun isEnabled(): Boolean = opacity > 0f && (blur > 0 || offsetX != 0 || offsetY != 0)
}
