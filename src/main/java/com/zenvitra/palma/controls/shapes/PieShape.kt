package com.zenvitra.palma.controls.shapes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class PieShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            // This is the right-angle point
            moveTo(size.width, 0f)
            //This makes sure the arc is to the right of the right angle
            moveTo(size.width, size.height)
            // Curve runs from the bottom-right corner to the top-left corner. With a 100x100 size
            // the control point is (15, 80), so the curve bows toward the bottom-left.
            quadraticBezierTo(size.width * 0.15f, size.height * 0.8f, 0f, 0f)
            // Create right side of the shape

            lineTo(size.width, 0f)
            close()
        }

        return Outline.Generic(path)
    }
}
