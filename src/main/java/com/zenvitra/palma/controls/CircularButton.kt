/*
 * Draws a round, shadowed, clickable button that shows a tinted vector icon. A Surface gives the
 * circle shape, shadow and click handling, an inner Box paints the background colour and centres
 * the icon, and the Image scales the icon to fit inside its padding.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Because onClick comes last, callers can pass it as a trailing lambda, and all other parameters
 * have defaults.
 */
@Composable
fun CircularButton(
    icon: ImageVector,
    background: Color = Color.White,
    foreground: Color = Color.Black,
    size: Dp = 56.dp,
    elevation: Dp = 3.dp,
    imagePadding: Dp = 13.dp,
    onClick: () -> Unit,
) {
    // The size modifier comes before clickable, so the tap area covers the full button size and
    // each tap calls onClick once.
    Surface(
        modifier = Modifier
            .size(size)
            .clickable { onClick() },
        shape = CircleShape,
        shadowElevation = elevation
    ) {
        Box(
            modifier = Modifier
                .size(size = 15.dp)
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            // The padding comes after fillMaxSize, so the icon is inset by imagePadding on every
            // side of the Box. The tint keeps the icon's shape and recolours it with foreground.
            Image(
                imageVector = icon,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .padding(imagePadding),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(foreground)
            )
        }
    }
}


//Android Studio preview of the control
@Preview(showBackground = true)
@Composable
private fun Preview() = CircularButton(
    Icons.Default.Videocam,
    size = 40.dp,
    imagePadding = 6.dp
) { }
