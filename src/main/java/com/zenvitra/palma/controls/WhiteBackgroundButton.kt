/*
 * Draws a Material 3 outlined button with a filled container, white with black content by default,
 * an 8 dp rounded shape and a width held between 250 and 500 dp.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Composable
fun WhiteBackgroundButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    backgroundColor: Color = Color.White,
    contentColor: Color = Color.Black,
    content: @Composable RowScope.() -> Unit
) {
    // The bounds are appended after the caller's modifier, so they act within any size constraints
    // the caller already set.
    val customModifier = modifier.widthIn(min = 250.dp, max = 500.dp)
    // Filled-button colors are used so the outlined button paints its container with
    // backgroundColor.
    val customColors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = backgroundColor,
        contentColor = contentColor
    )

    val customShape: Shape = RoundedCornerShape(8.dp)
    // The wrapper lambda is rebuilt only when onClick changes identity.
    val stableClick = remember(onClick) {
        { onClick() }
    }

    OutlinedButton(
        onClick = stableClick,
        modifier = customModifier,
        enabled = enabled,
        shape = customShape,
        colors = customColors,
        content = content
    )
}
