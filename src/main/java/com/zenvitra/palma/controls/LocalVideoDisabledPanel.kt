/*
 * Paints a filled rectangle over a given pixel region and centers a person icon on a white disc
 * inside it. Both are shifted up by the status bar height. A Canvas layer draws the fill, and a
 * private layout places a column sized to the same rectangle at the same shifted top-left, so the
 * two layers cover one area. zIndex keeps the icon layer above the fill.
 */
package com.zenvitra.palma.controls

import android.graphics.Rect
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun LocalVideoDisabledPanel(
    rect: Rect,
    idStatusBarHeight: Int,
    iconSize: Dp,
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier.fillMaxSize()) {
        Canvas(modifier = Modifier
            .zIndex(1f)
            .fillMaxSize()
        ) {
            // This offset must match the itemPosition given at the layout below, or the icon
            // drifts off the fill; for Rect(100, 100, 350, 750) with a status bar height of 77,
            // the fill starts at (100, 23) and is 250 by 650 pixels.
            drawRect(
                color,
                topLeft = Offset(rect.left.toFloat(), rect.top.toFloat() - idStatusBarHeight),
                size = Size(
                    rect.width().toFloat(),
                    rect.height().toFloat()
                )
            )
        }
        CustomLayout(
            modifier = Modifier
                .zIndex(3f),
            itemPosition = Offset(rect.left.toFloat(), rect.top.toFloat() - idStatusBarHeight)
        ) {
            Column(
                modifier = Modifier
                    .size(
                        with(LocalDensity.current) {
                            // Pixel size is turned into dp so that the column, once laid out,
                            // spans exactly the rectangle's pixels; 250 px at density 2 becomes
                            // 125 dp.
                            rect.width().toDp()
                        },
                        with(LocalDensity.current) {
                            rect.height().toDp()
                        }
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // The disc is 10 dp smaller than the icon, for example 40 dp under a 50 dp
                    // icon, so it fills the icon's transparent parts without poking past its
                    // outline.
                    Box(
                        modifier = Modifier
                            .size(iconSize - 10.dp)
                            .clip(shape = CircleShape)
                            .background(Color.White)
                            .zIndex(1f)
                    )
                    Icon(
                        imageVector = Icons.Default.AccountCircle,
                        contentDescription = "",
                        modifier = Modifier
                            .size(iconSize)
                            .zIndex(2f),
                        tint = Color(0xFF373836),
                    )
                }
            }
        }
    }
}

// Places the first child at itemPosition inside a layout that fills the constraints.
@Composable
private fun CustomLayout(
    modifier: Modifier = Modifier,
    itemPosition: Offset,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier
    ) { measurables, constraints ->
        val placeable = measurables.firstOrNull()!!.measure(constraints = constraints)
        // The layout takes the full maximum size so that itemPosition is measured from the same
        // origin as the Canvas.
        layout(
            width = constraints.maxWidth,
            height = constraints.maxHeight
        ) {
            // toInt truncates toward zero, and a rect top above the status bar height gives a
            // negative y.
            placeable.place(
                itemPosition.x.toInt(),
                itemPosition.y.toInt()
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    LocalVideoDisabledPanel(rect = Rect(100, 100, 350, 750), idStatusBarHeight = 77, iconSize = 50.dp, color = Color.LightGray)
}
