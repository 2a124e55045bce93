/*
 * Draws a battery icon that fills its parent: a light grey rounded body, a cap centred on top, and
 * a coloured bar that rises from the bottom in proportion to percent. The preview shows it full
 * inside a 20 by 40 dp box.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

@Composable
fun BatteryStatus(percent: Int) {
    // Sets the cap height as a fraction of the canvas height. The inner margin declared below
    // shadows this name, so only capHeight uses 0.08.
    val margin = 0.08f
    Canvas(modifier = Modifier.fillMaxSize()) {
        val capHeight = size.height * margin
        val capWidth = size.width / 7
        val margin = size.width / 10


        // Clamps percent to 0..100 so the bar never overflows the body or gets a negative height.
        val coercePercent = when {
            percent > 100 -> 100f
            percent < 0 -> 0f
            else -> percent.toFloat()
        }
        // Example: a 20 by 40 canvas gives a capHeight of 3.2 and a margin of 2, so the bar is
        // 32.8 tall at 100 percent.
        val fillHeight = (size.height - capHeight - margin * 2) * (coercePercent / 100)
        // Pushes the bar down by the unfilled part so it grows upward from the bottom margin. At
        // 100 percent it starts at 5.2.
        val fillHeightOffset = (capHeight + margin) + (size.height - capHeight - margin * 2 - fillHeight)

        drawRoundRect(
            color = Color(0xFFE7E7E7),
            topLeft = Offset(0f, capHeight),
            size = Size(size.width, size.height - capHeight),
            cornerRadius = CornerRadius(5f, 5f)
        )

        // The cap spans the middle three sevenths of the width and is twice capHeight tall, so its
        // lower half overlaps the body.
        drawRoundRect(
            color = Color(0xFFE7E7E7),
            topLeft = Offset(capWidth * 2, 0f),
            size = Size(capWidth * 3, capHeight * 2),
            cornerRadius = CornerRadius(5f, 5f)
        )

        // Uses the raw percent, so values above 100 stay green and negative values show red.
        val fillColor = when {
            percent >= 75 -> Color.Green
            percent >= 50 -> Color(0xFFF48F31)
            else -> Color.Red
        }
        drawRect(
            color = fillColor,
            topLeft = Offset(margin, fillHeightOffset),
            size = Size(size.width - margin * 2f, fillHeight)
        )
    }
}

@Preview
@Composable
private fun Preview() {
    Box(modifier = Modifier.size(100.dp).background(Color.White)){
        Box(modifier = Modifier
            .width(20.dp)
            .height(40.dp)
            .align(Alignment.Center)) {
            BatteryStatus(100)
        }
    }
}
