/*
 * Wraps content in MaterialTheme with this package's light color scheme, shapes and typography;
 * there is no dark scheme, so PalmaTheme uses the same colors in every system mode.
 */
package com.zenvitra.palma.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

/**
 * Only primary, secondary and background are overridden; every other role keeps the
 * lightColorScheme defaults.
 */
private val LightColorPalette = lightColorScheme(
    primary = AbTeal,
    secondary = Teal200,
    background = LightGrayBackground

)

@Composable
fun PalmaTheme(content: @Composable () -> Unit) {

    MaterialTheme(
        colorScheme = LightColorPalette,
        shapes = shapes,
        typography = typography,
        content = content
    )
}
