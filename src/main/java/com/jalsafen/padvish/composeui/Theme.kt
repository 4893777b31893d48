package com.jalsafen.padvish.composeui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.padvish.antivirus.R
import java.util.Locale

/**
 * Material theme whose font family follows the first configured locale.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val config = LocalConfiguration.current
    // Created only while the slot is empty, so the captured config is the one from the first
    // composition at this position.
    val currentTypography by remember { mutableStateOf(typography(config.locales.get(0)!!)) }
    MaterialTheme(typography = currentTypography, content = content)
}

/**
 * Chooses the font by language tag, ignoring case. "fa-IR" gets iran_sans_mobile and every other
 * tag gets roboto_regular. All fifteen styles share that single family.
 */
fun typography(locale: Locale): Typography {
    val res = if (locale.toLanguageTag().startsWith("fa", true)) R.font.iran_sans_mobile else R.font.roboto_regular
    val family = FontFamily(listOf(Font(res)))
    val base = Typography()
    return Typography(
        displayLarge = base.displayLarge.copy(fontFamily = family),
        displayMedium = base.displayMedium.copy(fontFamily = family),
        displaySmall = base.displaySmall.copy(fontFamily = family),
        headlineLarge = base.headlineLarge.copy(fontFamily = family),
        headlineMedium = base.headlineMedium.copy(fontFamily = family),
        headlineSmall = base.headlineSmall.copy(fontFamily = family),
        titleLarge = base.titleLarge.copy(fontFamily = family),
        titleMedium = base.titleMedium.copy(fontFamily = family),
        titleSmall = base.titleSmall.copy(fontFamily = family),
        bodyLarge = base.bodyLarge.copy(fontFamily = family),
        bodyMedium = base.bodyMedium.copy(fontFamily = family),
        bodySmall = base.bodySmall.copy(fontFamily = family),
        labelLarge = base.labelLarge.copy(fontFamily = family),
        labelMedium = base.labelMedium.copy(fontFamily = family),
        labelSmall = base.labelSmall.copy(fontFamily = family)
    )
}
