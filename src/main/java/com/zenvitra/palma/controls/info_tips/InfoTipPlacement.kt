/*
 * Positions a measured info tip relative to an anchor item within the layout constraints, and
 * writes the vertical side it picked into a shared MutableState for other code to read.
 */
package com.zenvitra.palma.controls.info_tips

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

class InfoTipPlacement(
    private val itemPosition: Offset,
    private val placeable: Placeable,
    private val itemSize: Size,
    private val offsetFromEdge: Float,
    private val constraints: Constraints,
    private val topPointed: MutableState<Boolean>
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Starts below the item, centred on it: a 200-wide tip on a 40-wide item at x 100 lands at x
     * 100 - (100 - 20) = 20.
     */
    override fun invoke(layout: Placeable.PlacementScope) {
        // assume top
        var calcPos = Offset(
            itemPosition.x - (placeable.width / 2 - itemSize.width / 2),
            itemPosition.y + itemSize.height + offsetFromEdge
        )

        // does it fit on top?
        if (calcPos.y + placeable.height > constraints.maxHeight) {
            // place on bottom
            calcPos =
                Offset(calcPos.x, itemPosition.y - placeable.height - offsetFromEdge)
            // The tip would run past maxHeight, so it now sits above the item and the flag reads
            // false.
            topPointed.value = false
        } else {
            topPointed.value = true
        }

        // does it fit width wise?
        if (calcPos.x + placeable.width > constraints.maxWidth) {
            // Pulls the tip left so its right edge stays offsetFromEdge inside maxWidth.
            calcPos = Offset(
                constraints.maxWidth - placeable.width - offsetFromEdge,
                calcPos.y
            )
        }

        // does it fit to the left
        if (calcPos.x < 0) {
            // Otherwise, lines up the tip's left edge with the item's left edge.
            calcPos = Offset(
                itemPosition.x,
                calcPos.y
            )
            // An item flush with x 0 gets an offsetFromEdge gap instead.
            if (calcPos.x == 0f) {
                calcPos = Offset(
                    itemPosition.x + offsetFromEdge,
                    calcPos.y
                )
            }

        }

        // toInt truncates the float position.
        with(layout) { placeable.place(x = calcPos.x.toInt(), y = calcPos.y.toInt()) }
    }
}
