/*
 * Reads a shape type and a dp corner radius from optional settings JSON, with SHARP and 0 as the
 * defaults.
 */
package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.data.SettingsConstants
import org.json.JSONObject

class GBSettingsShape @JvmOverloads constructor(json: JSONObject? = null) {
    var type: GBUIShape.ShapeType =
        SettingsConstants.parse(json?.optString("type"), GBUIShape.ShapeType.SHARP)
    var radius: Int = json?.optInt("radius", 0) ?: 0 // dp
}
