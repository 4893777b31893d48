package com.jalsafen.padvish.composeui

import androidx.compose.ui.graphics.Color

// The app's button colours: the login screen's purple, and its light grey for what is disabled.
object Colors {
    val BUTTON = Color(0xFF664485)
    val DISABLED_CONTENT = Color(0xFFEBEBEB)
}
