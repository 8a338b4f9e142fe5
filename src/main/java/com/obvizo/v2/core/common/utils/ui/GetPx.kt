package com.obvizo.v2.core.common.utils.ui

import android.content.res.Resources
import kotlin.math.roundToInt

/** This many dp, in pixels. */
fun Int.getPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
