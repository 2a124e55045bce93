/*
 * Draws a vector icon tinted with a foreground color, centered on a colored background inside a
 * circular Surface that casts a shadow. The caller sets the circle's diameter, the shadow
 * elevation and the inset between the icon and the edge. A preview shows a blue circle with a
 * white check mark.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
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

@Composable
fun CircularIcon(icon: ImageVector, background: Color = Color.White, foreground: Color = Color.Black, size: Dp = 56.dp, elevation: Dp = 3.dp, imagePadding: Dp = 13.dp) {
  // The Surface clips its content to CircleShape, so the square Box background shows only inside
  // the circle.
  Surface(
    modifier = Modifier.size(size = size),
    shape = CircleShape,
    shadowElevation = elevation
  ) {
    val modifier = Modifier.size(15.dp)
    Box(
      modifier = modifier.background(color = background),
      contentAlignment = Alignment.Center
    ) {
      // The tint replaces the vector's own colors with foreground, and Fit scaling keeps the
      // icon's aspect ratio within the padded area.
      Image(
        icon,
        contentDescription = "",
        modifier= Modifier
          .fillMaxSize()
          .padding(imagePadding),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(color = foreground)
      )
    }
  }
}

@Preview
@Composable
private fun Preview() {
  CircularIcon(icon = Icons.Default.Done, background = Color.Blue, foreground = Color.White, size = 40.dp, imagePadding = 3.dp)
}
