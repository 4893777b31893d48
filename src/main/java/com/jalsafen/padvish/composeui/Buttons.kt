package com.jalsafen.padvish.composeui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

/**
 * Filled button with optional text and icon. When both are given, the text comes first.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    text: String? = null,
) {
    // Fills the width and is 56 tall before padding.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
        enabled = enabled,
        // the third color is the disabled container color
        colors = ButtonDefaults.buttonColors(
            containerColor = Colors.BUTTON,
            disabledContainerColor = Color(0xFFB9B9B9),
            disabledContentColor = Colors.DISABLED_CONTENT
        )
    ) {
        if (text != null) Text(text, Modifier.padding(vertical = 8.dp))
        trailingIcon?.invoke()
    }
}

/**
 * Text button that requires non-null text, with an optional icon placed 8 after the text.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean = true,
    trailingIcon: Painter? = null,
    text: String,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
        enabled = enabled
    ) {
        // Starts from the ambient LocalTextStyle and swaps in the default family.
        Text(
            text,
            Modifier.padding(vertical = 8.dp),
            style = LocalTextStyle.current.copy(fontFamily = FontFamily.Default)
        )
        // The spacer and icon appear only together. A null icon leaves the text alone in the row.
        if (trailingIcon != null) {
            Spacer(Modifier.width(8.dp))
            Icon(trailingIcon, null, Modifier.align(Alignment.CenterVertically))
        }
    }
}
