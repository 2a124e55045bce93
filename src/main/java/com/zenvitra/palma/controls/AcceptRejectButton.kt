/*
 * Draws a labelled round action button: a colored circle holding a white-tinted icon, with a bold
 * centered title below it. Callers supply the label, icon, fill color and click callback. The
 * Preview shows one red decline variant on a gray backdrop.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun AcceptRejectButton(title: String, icon: ImageVector, color: Color, onClick: () -> Unit) {
    // The whole column is clickable, so tapping the title text also runs onClick, not just the
    // circle.
    Column(
        modifier = Modifier.clickable {
            onClick()
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Fixed 80.dp circle. The Surface clips its content to the circle shape, and the shadow
        // lifts it off the background.
        Surface(
            modifier = Modifier
                .size(80.dp)
                .clickable { onClick() },
            shape = CircleShape,
            shadowElevation = 3.dp
        ) {
            // The caller's color is painted by this Box rather than set as the Surface's own
            // color.
            Box(
                modifier = Modifier.background(color),
                contentAlignment = Alignment.Center
            ) {
                // The icon is scaled to fit 35.dp and tinted white whatever its own colors, so it
                // stays readable on any fill.
                Image(
                    icon,
                    "",
                    modifier = Modifier.size(35.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }

        SpacerH(10.dp)

        Text(
            title,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Preview
@Composable
private fun Preview() {
    Box(  modifier = Modifier
        .background(Color.Gray)
        .padding(10.dp),contentAlignment = Alignment.TopStart) {
        // The trailing lambda is empty, so tapping in the preview does nothing.
        AcceptRejectButton(title = "Decline", icon = Icons.Default.CallEnd, color = Color.Red) {

        }
    }
}
