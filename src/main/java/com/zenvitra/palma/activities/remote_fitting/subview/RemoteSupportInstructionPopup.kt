/*
 * Shows a bottom sheet style dialog with instructions for preparing a remote support appointment,
 * and offers a tappable link that closes the sheet and asks the view model to open its document.
 * The caller owns the visibility flag: the composable draws the dialog only while showDialog is
 * true, and reports dismissal back through setShowDialog(false). Inside the dialog, each close
 * path uses modalHandler.triggerAnimatedClose(): the close icon, a fast downward drag and the help
 * link. The text sits in a weighted scroll column, so the close button stays put while the content
 * scrolls.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.InstructionsTextRow
import com.zenvitra.palma.controls.ModalTransitionDialog
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingStartScreenViewModel

@ExperimentalComposeUiApi
@Composable
fun RemoteSupportInstructionPopup(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    viewModel: RemoteFittingStartScreenViewModel
) {
    // Remembered outside the showDialog check, so the scroll position survives closing and
    // reopening the dialog for as long as this composable stays in composition.
    val scrollState = rememberScrollState()
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    // When the flag is false nothing below is composed, so the dialog and its handler exist only
    // while it is shown.
    if (showDialog) {
        // The dismiss request is the only place here that clears the caller's flag. The buttons
        // and gestures below call the modal handler instead of setShowDialog directly.
        ModalTransitionDialog(
            onDismissRequest = { setShowDialog(false) }
        ) { modalHandler ->
            val config = LocalConfiguration.current
            // Smaller top gap on screens shorter than 1000dp
            val topPadding = config.screenHeightDp.dp * if(config.screenHeightDp < 1000) .05f else .25f
            // The bottom gap comes from the helper, using the current configuration and density,
            // so the sheet's lower edge can be adjusted per device.
            val bottomPadding = NativeControlsHelper.shared.getBottomPaddingForDialogsDp(config, LocalDensity.current)
            // With the top factor from above, an 800dp tall screen gets 800 × 0.05 = 40dp of top
            // padding, while a 1200dp screen gets 1200 × 0.25 = 300dp.
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = topPadding, bottom=bottomPadding)
                    .pointerInput(Unit) {
                        // Each drag event is checked on its own. Only a single event that moves
                        // more than 20 pixels down (positive y) closes the sheet, so slow drags
                        // that cover a long distance in small steps never trigger it. Consuming
                        // each change keeps the drag from also being handled elsewhere.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            if (dragAmount.y > 20) modalHandler.triggerAnimatedClose()
                        }
                    },
                shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
                color = Color.White,
            ) {

                SpacerH(30.dp)
                Column(
                    modifier = Modifier
                        .padding(start=textPadding, end=textPadding)
                        .fillMaxSize()
                )
                {
                    SpacerH(10.dp)
                    // The weighted Spacer takes all free width, which pushes the close button to
                    // the right edge of the row.
                    Row {
                        Spacer(Modifier.weight(1f))
                        // The offset moves the button 15dp to the right without changing its
                        // measured size, so the row's layout stays as it is.
                        IconButton(
                            modifier = Modifier.offset(x = 15.dp),
                            onClick = { modalHandler.triggerAnimatedClose() }
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Close,
                                tint = colorResource(R.color.abBlack),
                                contentDescription = stringResource(id = R.string.txt_close),
                            )
                        }
                    }
                    // Taking the remaining height (weight 1, fill true) gives the scrolling column
                    // a bounded height under the close row. That bound is what lets verticalScroll
                    // work inside fillMaxSize.
                    Column(
                        Modifier
                            .verticalScroll(scrollState)
                            .weight(1f, true)
                    )
                    {
                        SpacerH(20.dp)
                        Text(
                            stringResource(id = R.string.prepare_your_appointment),
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge
                        )
                        SpacerH(15.dp)
                        Text(stringResource(id = R.string.rs_help_p1), lineHeight = 22.sp)
                        SpacerH(15.dp)
                        Text(stringResource(id = R.string.rs_help_p2), lineHeight = 22.sp)

                        SpacerH(15.dp)
                        // Each bullet row uses the same black dot and text color, and the same
                        // 15dp spacing comes before each one.
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p2_2),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )

                        SpacerH(15.dp)
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p2_3),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )

                        SpacerH(15.dp)
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p2_4),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )

                        SpacerH(15.dp)
                        // This divider ends the preparation section. A second one ends the
                        // before-the-appointment section.
                        Divider(
                            modifier = Modifier.height(1.dp)
                        )
                        SpacerH(15.dp)

                        Text(
                            stringResource(id = R.string.before_appointment_starts),
                            fontWeight = FontWeight.Bold
                        )
                        SpacerH(15.dp)
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p3),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )

                        SpacerH(15.dp)
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p3_1),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )
                        SpacerH(15.dp)
                        InstructionsTextRow(
                            stringResource(id = R.string.rs_help_p3_2),
                            dotColor = Color.Black,
                            textColor = AbBlack
                        )
                        SpacerH(15.dp)
                        Divider(
                            modifier = Modifier.height(1.dp)
                        )
                        SpacerH(15.dp)

                        Text(
                            stringResource(id = R.string.rs_help_p4),
                            fontWeight = FontWeight.Bold
                        )
                        SpacerH(15.dp)
                        Text(stringResource(id = R.string.rs_help_p4_1), lineHeight = 22.sp)

                        SpacerH(15.dp)
                        // The width is clamped between 250dp and 500dp. For example, 360dp of
                        // available width gives 360dp, while 700dp gives only 500dp.
                        Column(
                            modifier = Modifier
                                .widthIn(250.dp, 500.dp)
                                .fillMaxWidth()
                        ) {
                            // Builds a single string with a plain lead-in, a space and a bold,
                            // underlined link part. Only the link part carries the "URL"
                            // annotation.
                            val annotatedString = buildAnnotatedString {
                                withStyle(style = SpanStyle(color = AbBlack,)) {
                                    append(stringResource(id = R.string.need_more_help))
                                    append(" ")
                                    // The annotation covers exactly the text appended between this
                                    // push and the matching pop(). Its range therefore begins
                                    // after the lead-in and the space.
                                    pushStringAnnotation(tag = "URL", annotation = "")
                                    withStyle(
                                        style = SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)
                                    ) {
                                        append(stringResource(id = R.string.rs_help_p12))
                                    }
                                    // Closes the annotation opened above. The outer withStyle
                                    // block still applies the color to the whole string.
                                    pop()
                                }
                            }
                            // The click offset is a character index into annotatedString. Passing
                            // it as both start and end returns the annotations that cover that one
                            // character. A tap on the lead-in or the space finds no "URL"
                            // annotation, and nothing happens.
                            ClickableText(
                                text = annotatedString,
                                onClick = { offset ->
                                    annotatedString.getStringAnnotations(
                                        tag = "URL",
                                        start = offset,
                                        end = offset
                                    ).firstOrNull()?.let {
                                        // The close animation is started before the view model
                                        // call, so the sheet begins closing first and the view
                                        // model then handles opening the document.
                                        modalHandler.triggerAnimatedClose()
                                        viewModel.openIfu()
                                    }
                                }
                            )
                        }
                        // Bottom spacing after the link, inside the scroll column, so the last
                        // line can scroll clear of the sheet's lower edge.
                        SpacerH(25.dp)
                    }
                }
            }
        }
    }
}
