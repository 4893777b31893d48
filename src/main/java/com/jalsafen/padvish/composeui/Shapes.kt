package com.jalsafen.padvish.composeui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import kotlin.math.sqrt

/**
 * A ratio below 0.5 makes the square root negative, which gives NaN.
 */
fun Path.curveBuilder(size: Size, curveRatio: Float) {
    // For width 100 and ratio 2, radius is 200 and height is 200 − √37500 ≈ 6.35.
    val radius = size.width * curveRatio
    // Depth of a circular arc of this radius spanning the full width
    val height = radius - sqrt(radius * radius - size.width * size.width / 4)
    moveTo(0f, 0f)
    lineTo(0f, size.height - height)
    quadraticTo(size.width / 2, size.height, size.width, size.height - height)
    lineTo(size.width, 0f)
    lineTo(0f, 0f)
    close()
}
