/*
 * Shifts the drawn layer 8 dp left of its current translation, converting dp to pixels with the
 * scope's density.
 */
package com.jalsafen.padvish.app.user

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp

internal object LoginScreenGraphicsLayer : (GraphicsLayerScope) -> Unit {

    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        with(graphicsLayer) {
            translationX -= 8.dp.toPx()
        }
    }
}
