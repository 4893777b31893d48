package com.jalsafen.padvish.composeui

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Outline whose bottom edge bows downward. radiusWidthRatio scales the arc radius by the width and
 * must be at least 0.5.
 */
class CurvedShape(private val radiusWidthRatio: Float = 2f) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // A fresh path is built on every call, so each size gets its own outline.
        val path = Path()
        path.curveBuilder(size, radiusWidthRatio)
        return Outline.Generic(path)
    }
}
