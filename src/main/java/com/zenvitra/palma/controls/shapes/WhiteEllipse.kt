/*
 * Builds a Compose Shape shaped like a bowl hanging from the top edge: a quadratic curve runs from
 * the top-left corner to the top-right corner, and close() draws the straight top edge back to the
 * start.
 */
package com.zenvitra.palma.controls.shapes

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

class WhiteEllipse : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val path = Path().apply {
            moveTo(0f, 0f)

            val arc1ControlX = size.width * 0.5f
            val arc1ControlY = size.height * .5f

            // With the control point at the centre, the curve dips lowest at half the width and a
            // quarter of the height (25 for a height of 100), so the lower part of the bounds
            // stays outside the shape.
            quadraticBezierTo(
                x1 = arc1ControlX, y1 = arc1ControlY,  // Control point
                x2 = size.width, y2 = 0f  // Ends at the right-top point
            )

            close()
        }
        return Outline.Generic(path)
    }
}
