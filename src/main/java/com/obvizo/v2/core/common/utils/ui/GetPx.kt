/*
 * Converts an Int dp value to pixels using the system density.
 */
package com.obvizo.v2.core.common.utils.ui

fun Int.getPx(): Int = UiUtils.convertDpToPixel(this)
