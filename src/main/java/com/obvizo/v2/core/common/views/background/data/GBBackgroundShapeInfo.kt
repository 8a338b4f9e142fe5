package com.obvizo.v2.core.common.views.background.data

/**
 * Which sides of a background take its shape: a corner is shaped only when both of its sides are.
 */
data class GBBackgroundShapeInfo @JvmOverloads constructor(
    val shapeLeft: Boolean = true,
    val shapeTop: Boolean = true,
    val shapeRight: Boolean = true,
    val shapeBottom: Boolean = true
)
