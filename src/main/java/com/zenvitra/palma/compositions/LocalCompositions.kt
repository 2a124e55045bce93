/*
 * Lets composables recolor the system bars through a SystemUiController provided by an ancestor;
 * when none is provided, the default null makes SetSystemBarColor do nothing.
 */
package com.zenvitra.palma.compositions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

val LocalUIController: ProvidableCompositionLocal<SystemUiController?> = compositionLocalOf { null }

@Composable
fun SetSystemBarColor(
    color: Color
) {
    val uiController = LocalUIController.current
    // Keyed on color, so the bars are set again only when the color changes, not on every
    // recomposition.
    LaunchedEffect(color) {
        uiController?.setSystemBarsColor(
            color = color
        )
    }
}
