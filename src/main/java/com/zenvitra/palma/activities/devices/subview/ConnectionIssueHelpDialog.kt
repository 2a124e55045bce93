/*
 * Shows a modal help dialog about connection problems, controlled only by the view model's
 * showConnectionErrorHelpDialog flag. While the flag is true, ModalTransitionDialog hosts a white
 * sheet with rounded top corners. The close button and a fast downward drag both call the dialog
 * helper's triggerAnimatedClose. The first callback given to ModalTransitionDialog sets the flag
 * back to false. The text is a fixed sequence of string resources: two intro paragraphs, a bold
 * heading over five instruction rows, then a second bold heading over three numbered steps, all in
 * a scrolling column.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.InstructionsTextRow
import com.zenvitra.palma.controls.InstructionsTextWithNumberRow
import com.zenvitra.palma.controls.ModalTransitionDialog
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.viewmodels.devices.DevicesScreenViewModel

/**
 * Callers must opt in to ExperimentalComposeUiApi. The only view model member this function reads
 * or writes is showConnectionErrorHelpDialog.
 */
@ExperimentalComposeUiApi
@Composable
fun ConnectionIssueHelpDialog(viewModel: DevicesScreenViewModel) {

    // Remembered outside the flag check, so the scroll offset survives hiding and reopening the
    // dialog while this composable stays in composition.
    val verticalScrollState = rememberScrollState()
    // Used as the start and end inset of the scrolling text column below.
    val padding = dimensionResource(R.dimen.textPadding)

    // Nothing is composed while the flag is false.
    if (viewModel.showConnectionErrorHelpDialog) {
        // The Surface is limited to 450 to 600 dp wide. Its top padding is 5% of the screen height
        // below 1000 dp and 25% from 1000 dp up. For example, an 800 dp screen gets 40 dp and a
        // 1200 dp screen gets 300 dp. The bottom padding comes from NativeControlsHelper.
        ModalTransitionDialog({
            viewModel.showConnectionErrorHelpDialog = false
        }, false) { dialogHelper ->

            Surface(
                modifier = Modifier
                    .widthIn(min = 450.dp, max = 600.dp)
                    .fillMaxSize()
                    .padding(
                        top = LocalConfiguration.current.screenHeightDp.dp * (if (LocalConfiguration.current.screenHeightDp < 1000) 0.05f else 0.25f),
                        bottom = NativeControlsHelper.shared.getBottomPaddingForDialogsDp(LocalConfiguration.current, LocalDensity.current)
                    )
                    // Dragging downwards closes the dialog
                    .pointerInput(Unit) {
                        // Each callback delivers the movement since the previous pointer event,
                        // and consume marks that change as used.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // The test is on a single event's vertical delta in pixels, with
                            // positive meaning downward, not on the total drag. A 25 px jump
                            // closes the dialog, but ten moves of 5 px each never do. Upward drags
                            // never close it.
                            if (dragAmount.y > 20) {
                                // Uses the same close path as the close button.
                                dialogHelper.triggerAnimatedClose()
                            }
                        }
                    },
                shape = RoundedCornerShape(25.dp, 25.dp),
                color = Color.White
            )
            {

                // The content column is narrower than the Surface, at 250 to 500 dp, and is
                // centred horizontally inside it.
                Column(
                    modifier = Modifier
                        .widthIn(min = 250.dp, max = 500.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // 30 dp gap above the close button row.
                    SpacerH(30.dp)

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The weighted spacer takes all free width, which pushes the close button
                        // to the right end of the row.
                        Spacer(Modifier.weight(1f))

                        // The icon content comes from closeIcon on
                        // ComposableSingletonsConnectionIssueHelpDialogKt.
                        IconButton(
                            onClick = {
                                dialogHelper.triggerAnimatedClose()
                            },
                            content = ComposableSingletonsConnectionIssueHelpDialogKt.closeIcon
                        )
                    }
                    // 30 dp gap below the close button row.
                    SpacerH(30.dp)
                    // Only this column scrolls, so the close button stays at the top while the
                    // help text moves.
                    Column(
                        modifier = Modifier
                            .padding(start = padding, end = padding)
                            .fillMaxSize()
                            .verticalScroll(verticalScrollState),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The explicit 20 sp fontSize and 22 sp lineHeight take precedence over
                        // the values in the bodySmall style.
                        Text(
                            stringResource(R.string.con_help_p1),
                            fontSize = 20.sp,
                            lineHeight = 22.sp,
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodySmall
                        )
                        SpacerH(10.dp)

                        // Second intro paragraph, using the default text style apart from the 22
                        // sp line height.
                        Text(
                            stringResource(R.string.con_help_p2),
                            lineHeight = 22.sp
                        )

                        SpacerH(10.dp)

                        // Bold heading above the five instruction rows that follow.
                        Text(
                            stringResource(R.string.con_help_p3),
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        SpacerH(10.dp)
                        // The five rows below use identical arguments apart from the string
                        // resource, each passing false and AbBlack twice.
                        InstructionsTextRow(
                            stringResource(R.string.con_help_p4),
                            false,
                            AbBlack,
                            AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextRow(
                            stringResource(R.string.con_help_p5),
                            false,
                            AbBlack,
                            AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextRow(
                            stringResource(R.string.con_help_p6),
                            false,
                            AbBlack,
                            AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextRow(
                            stringResource(R.string.con_help_p7),
                            false,
                            AbBlack,
                            AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextRow(
                            stringResource(R.string.con_help_p8),
                            false,
                            AbBlack,
                            AbBlack
                        )
                        // A 20 dp gap, twice the usual 10 dp, separates the two groups of
                        // instructions.
                        SpacerH(20.dp)
                        // Bold heading above the three numbered steps.
                        Text(
                            stringResource(R.string.con_help_p9),
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        SpacerH(10.dp)
                        // The step numbers are hard-coded strings, so adding, removing or
                        // reordering a step means relabelling the others by hand.
                        InstructionsTextWithNumberRow(
                            stringResource(R.string.con_help_p10), "1",
                            false, AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextWithNumberRow(
                            stringResource(R.string.con_help_p11), "2",
                            false, AbBlack
                        )
                        SpacerH(10.dp)
                        InstructionsTextWithNumberRow(
                            stringResource(R.string.con_help_p12), "3",
                            false, AbBlack
                        )
                    }
                }
            }
        }
    }
}
