/*
 * Draws a guided-tip overlay across the whole screen while the tips view model is active. It reads
 * the current tip's layout coordinates, blocks taps with a transparent clickable layer, and dims
 * everything outside a padded window around the target item on a canvas. The canvas also draws a
 * white triangle arrow next to the item. The tip card goes through a custom layout that hands its
 * placeable, the item geometry and the shared topPointed state to InfoTipPlacement. Layers stack
 * by zIndex: tap blocker, then canvas, then card.
 */
package com.zenvitra.palma.controls.info_tips

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.viewmodels.InfoTipsViewModel

/**
 * Renders nothing unless model.isActive is true, and when it is, model.currentTip must be non-null
 * because both geometry reads use !!. All geometry is in root pixels, from positionInRoot and the
 * item's pixel size.
 */
@Composable
fun InfoTipScreen(
    modifier: Modifier = Modifier,
    model: InfoTipsViewModel = viewModel()
) {
    if (model.isActive) {
        val itemPosition = model.currentTip!!.coordinates.positionInRoot()
        val itemSize = model.currentTip!!.coordinates.size.toSize()
        val shadowColor = Color(0x66000000)
        val source = remember { MutableInteractionSource() }
        // Starts true and is remembered across recompositions; the same MutableState object goes
        // to the layout, so the arrow branch below and InfoTipPlacement read one shared value.
        val topPointed = remember { mutableStateOf(true) }
        val arrowSize = with(LocalDensity.current) { 20.dp.toPx() }
        val offsetFromEdge = with(LocalDensity.current) { 10.dp.toPx() }
        // Padding in pixels, not dp, added on every side of the item, so the highlighted window is
        // 3 px larger than the item all round.
        val innerPadding = 3
        Box(modifier = modifier.fillMaxSize()) {
            // Transparent layer that takes taps anywhere on the screen with an empty handler and
            // no indication, so the content beneath cannot be clicked while a tip is shown.
            Box(modifier = Modifier
                .fillMaxSize()
                .zIndex(1f)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = {},
                )) {}
            Canvas(modifier = Modifier
                .fillMaxSize()
                .zIndex(2f)) {
                // Faint tint over the padded item window; the four shadow rectangles below
                // surround this window without covering it. Example: an item at (100, 200) sized
                // 50x40 gives a window from (97, 197) sized 56x46.
                drawRect(
                    Color(0x22000000),
                    topLeft = Offset(
                        itemPosition.x - innerPadding,
                        itemPosition.y - innerPadding
                    ),
                    size = Size(
                        itemSize.width + innerPadding * 2f,
                        itemSize.height + innerPadding * 2f
                    )
                )
                // Darken the area around the highlighted item
                drawRect(
                    shadowColor,
                    topLeft = Offset(0f, 0f),
                    size = Size(itemPosition.x - innerPadding, size.height),
                )

                // Strip above the window, exactly the window's width, from the canvas top down to
                // the window's top edge; with the example it is (97, 0) sized 56x197.
                drawRect(
                    shadowColor,
                    topLeft = Offset(itemPosition.x - innerPadding, 0f),
                    size = Size(itemSize.width + innerPadding * 2, itemPosition.y - innerPadding),
                )
                // Right strip runs the full height from the window's right edge, and its width is
                // the canvas width minus that edge; on a 400 px wide canvas the example gives x =
                // 153 and width 247.
                drawRect(
                    shadowColor,
                    topLeft = Offset(
                        itemPosition.x + innerPadding + itemSize.width,
                        0f
                    ),
                    size = Size(
                        size.width - itemSize.width - itemPosition.x - innerPadding,
                        size.height
                    ),
                )
                // Strip below the window, as wide as the window, starting at its bottom edge y +
                // height + padding, which is 243 in the example.
                drawRect(
                    shadowColor,
                    topLeft = Offset(
                        itemPosition.x - innerPadding,
                        itemPosition.y + itemSize.height + innerPadding
                    ),
                    size = Size(itemSize.width + innerPadding * 2, size.height - itemSize.height),
                )
                // topPointed is held across recompositions and handed to InfoTipPlacement. The
                // arrow is drawn below the item, pointing up, only while it is true.
                if (topPointed.value) {
                    val path = Path()
                    // The tip sits 2 px under the item's bottom at its horizontal centre, and the
                    // base lies half an arrow size lower and one arrow size wide. With arrowSize
                    // 40 px and the example item the points are (125, 242), (145, 260) and (105,
                    // 260).
                    path.moveTo(
                        itemPosition.x + itemSize.width / 2,
                        itemPosition.y + itemSize.height + 2
                    )
                    path.lineTo(
                        itemPosition.x + itemSize.width / 2 + arrowSize / 2,
                        itemPosition.y + itemSize.height + arrowSize / 2
                    )
                    path.lineTo(
                        itemPosition.x + itemSize.width / 2 - arrowSize / 2,
                        itemPosition.y + itemSize.height + arrowSize / 2
                    )
                    path.close()
                    drawPath(path, Color.White)
                } else {
                    val path = Path()
                    // Mirror case: the tip touches the item's top edge and the base sits half an
                    // arrow size above it, so the triangle points down at the item.
                    path.moveTo(itemPosition.x + itemSize.width / 2, itemPosition.y)
                    path.lineTo(
                        itemPosition.x + itemSize.width / 2 + arrowSize / 2,
                        itemPosition.y - arrowSize / 2
                    )
                    path.lineTo(
                        itemPosition.x + itemSize.width / 2 - arrowSize / 2,
                        itemPosition.y - arrowSize / 2
                    )
                    path.close()
                    drawPath(path, Color.White)
                }
            }

            // Drawn above the canvas, using the same pixel geometry as the arrow and the shared
            // topPointed state.
            InfoTipCustomLayout(
                modifier = Modifier.zIndex(3f),
                itemSize = itemSize,
                itemPosition = itemPosition,
                topPointed = topPointed,
                offsetFromEdge = offsetFromEdge,
            ) {
                // Sets a 250 dp width and zero elevation for the card that the custom layout
                // measures.
                Card(
                    modifier = Modifier.width(250.dp),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 0.dp,
                    )
                ) {
                    // InfoTipCardContent(model) returns a function, which is invoked here with the
                    // Card's ColumnScope as its receiver.
                    InfoTipCardContent(model)(this)
                }
            }
        }
    }
}

/**
 * Measures only the first child with the incoming constraints and leaves all positioning to
 * InfoTipPlacement. It throws if the content emits no layout child, because of the !! after
 * firstOrNull.
 */
@Composable
private fun InfoTipCustomLayout(
    modifier: Modifier = Modifier,
    itemSize: Size,
    itemPosition: Offset,
    topPointed: MutableState<Boolean>,
    offsetFromEdge: Float,
    content: @Composable () -> Unit

) {
    Layout(
        content = content,
        modifier = modifier,
    ) { measurables, constraints ->
        val placeable = measurables.firstOrNull()
            ?.measure(constraints)!!
        // The layout claims the full max size so InfoTipPlacement can position the card anywhere
        // in that space.
        layout(constraints.maxWidth, constraints.maxHeight) {
            // InfoTipPlacement(...) returns a function that is applied to this placement scope. It
            // also receives the constraints, so it can use the full width and height the layout
            // claimed.
            InfoTipPlacement(
                itemPosition,
                placeable,
                itemSize,
                offsetFromEdge,
                constraints,
                topPointed
            )(this)
        }
    }
}
