/*
 * Holds four margin values, in dp or pixels as the builder chose.
 */
package com.obvizo.v2.core.data.models.settings

class GBSettingsMargin(val marginTop: Int, val marginBottom: Int, val marginLeft: Int, val marginRight: Int)
