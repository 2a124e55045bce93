/*
 * Shows a full-height modal sheet of instructions in two sections, each with an animation, a
 * heading, a recommendation and bulleted steps. The caller owns visibility: showDialog decides
 * whether anything is composed, and a dismiss request from ModalTransitionDialog calls
 * setShowDialog(false). The close button and a downward drag go through the helper the dialog
 * passes into its content, which runs the animated close. The sheet is a white surface with
 * rounded top corners. Only its inner column scrolls, so the close button stays in place while
 * long text moves.
 */
package com.zenvitra.palma.activities.pairing

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R
import com.zenvitra.palma.activities.pairing.controls.RowWithDot
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.LottieAnimationBox
import com.zenvitra.palma.controls.ModalTransitionDialog
import com.zenvitra.palma.controls.SpacerH

@Composable
@ExperimentalComposeUiApi
fun DeviceInstructionsPopup(showDialog: Boolean, setShowDialog: (Boolean) -> Unit) {
    // Remembered outside the if, so it lives as long as this composable does. Reopening the popup
    // therefore keeps the scroll position from the last time it was shown.
    val scrollState = rememberScrollState()
    // Read once here and used as both the start and end padding of the scrolling column.
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    // When this is false, the dialog and its content are not composed at all.
    if (showDialog) {
        ModalTransitionDialog(onDismissRequest = { setShowDialog(false) }) { helper ->
            val configuration = LocalConfiguration.current
            val density = LocalDensity.current
            // The gap above the sheet is 5% of the screen height, so an 800dp-tall screen leaves
            // 40dp of backdrop visible above it.
            val topPadding =
                LocalConfiguration.current.screenHeightDp.dp * 0.05f
            // The bottom padding is computed by NativeControlsHelper from the current
            // configuration and density, so the sheet's lower edge follows the device's bottom
            // area instead of a fixed value.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .widthIn(min = 250.dp, max = 500.dp)
                    .padding(
                        top = topPadding,
                        bottom = NativeControlsHelper.shared.getBottomPaddingForDialogsDp(
                            configuration,
                            density
                        )
                    )
                    .pointerInput(Unit) {
                        // Each drag event is consumed, and each one is checked on its own rather
                        // than summed over the gesture. A single event moving more than 20 pixels
                        // down starts the close, as in a fast flick with a delta of 25. A slow
                        // drag with 5-pixel steps never closes the sheet, however far it goes.
                        // Keying pointerInput on Unit keeps the detector from restarting on
                        // recomposition.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            // Adjust these values based on when you want the dialog to close
                            if (dragAmount.y > 20) {
                                helper.triggerAnimatedClose()
                            }
                        }
                    },
                shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
                color = Color.White
            ) {
                Column(
                    modifier = Modifier
                        .widthIn(min = 250.dp, max = 500.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SpacerH(30.dp)
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The weighted spacer takes all the free width, which pushes the close
                        // button to the right edge of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // The button closes through the helper, so it gets the same animated exit
                        // as the drag gesture.
                        IconButton(onClick = {
                            helper.triggerAnimatedClose()
                        }) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "",
                            )
                        }
                    }
                    SpacerH(30.dp)
                    // The padding is applied before verticalScroll, so it stays fixed and the
                    // content scrolls inside it. Start alignment keeps the text left-aligned, and
                    // each animation overrides it with its own centre alignment.
                    Column(
                        modifier = Modifier
                            .padding(
                                start = textPadding,
                                end = textPadding,
                            )
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // isActive is always true, so this animation plays whenever the popup is
                        // open.
                        LottieAnimationBox(
                            isActive = true,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .size(150.dp),
                            animation = R.raw.info_sp
                        )

                        SpacerH(30.dp)
                        // The explicit 20sp font size takes precedence over the size from the
                        // bodySmall style, which makes this line a heading.
                        Text(
                            text = stringResource(id = R.string.restart_sp),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 20.sp,
                            style = MaterialTheme.typography.bodySmall
                        )
                        SpacerH(20.dp)
                        Text(
                            text = stringResource(id = R.string.recommend_full_charge),
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        SpacerH(25.dp)
                        // Each RowWithDot wraps one instruction string as a bullet, and the 15dp
                        // spacers set the gap between bullets.
                        RowWithDot { Text(text = stringResource(id = R.string.sp_instructions_1)) }
                        SpacerH(15.dp)
                        RowWithDot { Text(text = stringResource(id = R.string.sp_instructions_2)) }
                        SpacerH(15.dp)
                        RowWithDot { Text(text = stringResource(id = R.string.sp_instructions_3)) }

                        SpacerH(30.dp)
                        // The second section repeats the first one's layout with its own animation
                        // and strings.
                        LottieAnimationBox(
                            isActive = true,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .size(150.dp),
                            animation = R.raw.info_hi
                        )

                        Text(
                            text = stringResource(id = R.string.restart_hearing_aid),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 20.sp,
                            style = MaterialTheme.typography.bodySmall
                        )
                        SpacerH(8.dp)
                        Text(
                            text = stringResource(id = R.string.recommend_fresh_batteries),
                            modifier = Modifier.fillMaxWidth(),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        SpacerH(30.dp)
                        RowWithDot { Text(text = stringResource(id = R.string.hi_instructions_1)) }
                        SpacerH(15.dp)
                        RowWithDot { Text(text = stringResource(id = R.string.hi_instructions_2)) }
                        // The trailing spacer keeps the last bullet off the sheet's bottom edge
                        // when the column is scrolled to its end.
                        SpacerH(25.dp)
                    }
                }
            }
        }
    }
}
