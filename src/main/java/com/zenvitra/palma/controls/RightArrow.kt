/*
 * Draws a gray arrow that points right when the flag says left-to-right, and left otherwise.
 */
package com.zenvitra.palma.controls

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun RightArrow(isLTR: Boolean, modifier: Modifier) {
    // The direction comes only from isLTR, not from the ambient layout direction, so callers must
    // pass it correctly.
    Icon(
        imageVector = if (isLTR) Icons.Default.KeyboardArrowRight else Icons.Default.KeyboardArrowLeft,
        contentDescription = "",
        modifier = modifier,
        tint = Color.Gray
    )
}
