/*
 * Converts a settings shape (a default one when null) into a UI shape, with radius in dp times
 * system density: 8 dp at 2.0 gives 16.
 */
package com.obvizo.v2.core.data.models.settings

import android.content.res.Resources
import com.obvizo.gbuikit.styles.GBUIShape

object GBUISettingsHelper {

    fun buildGBUIShape(settingsShape: GBSettingsShape?): GBUIShape {
        val shape = settingsShape ?: GBSettingsShape()
        return GBUIShape(shape.type, shape.radius * Resources.getSystem().displayMetrics.density)
    }
}
