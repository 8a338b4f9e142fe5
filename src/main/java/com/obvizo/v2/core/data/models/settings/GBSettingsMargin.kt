package com.obvizo.v2.core.data.models.settings

/** Margins of a list, in the unit the caller asked for. */
class GBSettingsMargin(val marginTop: Int, val marginBottom: Int, val marginLeft: Int, val marginRight: Int) {
    fun hasHorizontalMargins(): Boolean = marginLeft > 0 || marginRight > 0
}
