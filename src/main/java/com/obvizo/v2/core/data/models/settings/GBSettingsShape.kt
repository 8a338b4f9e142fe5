package com.obvizo.v2.core.data.models.settings

import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.v2.data.SettingsConstants
import org.json.JSONObject

/**
 * A shape of the settings: its type and corner radius in dp.
 */
class GBSettingsShape @JvmOverloads constructor(json: JSONObject? = null) {
    var type: GBUIShape.ShapeType =
        SettingsConstants.parse(GBUIShape.ShapeType::class.java, json?.optString("type"), GBUIShape.ShapeType.SHARP)
    var radius: Int = json?.optInt("radius", 0) ?: 0
}
