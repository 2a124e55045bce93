package com.zenvitra.palma.controls.shapes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class WhiteRectangleRoundedCorners : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path().apply {
            // Start at the top-left corner
            moveTo(0f, 0f)

            // Define the bulge points for the top-left corner
            val topLeftBulge = 35f
            // Offsets are fixed at 35 pixels and ignore size and density. Width and height below
            // 70 make opposite insets overlap.
            quadraticBezierTo(5f, topLeftBulge, topLeftBulge, topLeftBulge)

            // Top edge (horizontal line)
            lineTo(size.width - 35f, 35f)

            //Top-right corner
            val topRightBulge = 35f
            quadraticBezierTo(size.width - 5f, topRightBulge, size.width, 0f)

            lineTo(size.width, size.height - 35f)

            // Both bottom corners curve inward and end 35 from each edge.
            quadraticBezierTo(size.width - 5f, size.height - 5f, size.width - 35f, size.height)

            lineTo(35f, size.height - 0f)

            quadraticBezierTo(5f, size.height - 5f, 0f, size.height - 35f)

            lineTo(0f, 0f)

            // Close the path to ensure the shape is closed
            close()
        }

        return Outline.Generic(path)
    }
}
