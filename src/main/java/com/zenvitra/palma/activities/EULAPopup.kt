/*
 * Shows a modal end-user agreement sheet while showDialog is true, and asks the view model to load
 * the text for the given type when the sheet appears and to unload it when the sheet goes away.
 * The sheet is a white surface with rounded top corners and a header row. The header closes the
 * sheet when the close button is tapped or when the row is dragged downward, both through the
 * dialog helper's animated close. The text itself is rendered by an embedded WebView as
 * base64-encoded HTML. The caller owns the visibility flag, and a dismiss request resets it
 * through setShowDialog(false).
 */
package com.zenvitra.palma.activities

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.ModalTransitionDialog
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.viewmodels.EULAPopupViewModel

@Composable
fun EULAPopup(showDialog: Boolean, setShowDialog: (Boolean) -> Unit, eulaType: EULAType, viewModel: EULAPopupViewModel = viewModel()){

    val textPadding = dimensionResource(id = R.dimen.textPadding)
    if (showDialog) {
        // The effect is keyed only on viewModel, so it loads when the dialog enters composition
        // and unloads when showDialog turns false or the composable leaves. A new eulaType alone
        // does not reload the text while the dialog stays shown.
        DisposableEffect(viewModel) {
            viewModel.loadText(eulaType)
            onDispose {
                viewModel.unloadText()
            }
        }

        ModalTransitionDialog(
            onDismissRequest = { setShowDialog(false) },
            content = { helper ->
                //dialog background
                val dialogModifier = Modifier.fillMaxSize()
                //define height padding
                val padding = LocalConfiguration.current.screenHeightDp.dp*(if(LocalConfiguration.current.screenHeightDp < 1000) 0.05f else 0.25f)
                val bottomPadding = NativeControlsHelper.shared.getBottomPaddingForDialogsDp(LocalConfiguration.current, LocalDensity.current)
                val paddedDialogModifier = dialogModifier.padding(top = padding, bottom = bottomPadding)
                Surface(paddedDialogModifier, color = Color.White, shape = RoundedCornerShape(25.dp, 25.dp, 0.dp, 0.dp)) {

                    //add padding to push content away from edges
                    SpacerH(30.dp)

                    Column(
                        modifier = Modifier
                            .padding(
                                start = textPadding,
                                end = textPadding
                            )
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        SpacerH(10.dp)

                        Row(modifier = Modifier
                            .pointerInput(Unit) {
                                // dragAmount is the offset of a single move event in pixels, not
                                // the total drag. Close fires only when one event moves more than
                                // 20 px downward, so upward drags and slow downward drags are
                                // ignored.
                                detectDragGestures { pointerChange, dragAmount ->
                                    pointerChange.consume()
                                    val dragThresholdPx = 20f
                                    val change = dragAmount.y
                                    if (change > dragThresholdPx) {
                                        helper.triggerAnimatedClose()
                                    }
                                }
                            },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top) {
                                // The weighted spacer takes all the free width, which pins the
                                // close button to the right end. The 15 dp offset then pushes the
                                // button further right, into the column's text padding.
                                Spacer(modifier = Modifier.weight(1.0f))

                                //close button
                                IconButton(
                                    onClick = {
                                        helper.triggerAnimatedClose()
                                    },
                                    modifier = Modifier
                                        .offset(x = 15.dp)
                                ) {
                                    Icon(Icons.Filled.Close, contentDescription = "Exit")
                                }
                        }

                        // The factory runs only when the WebView is created, and there is no
                        // update block. Later changes to eulaText are therefore not pushed into an
                        // existing WebView.
                        AndroidView(
                            factory = {
                                WebView(it).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                    )
                                    // Because the encoding argument is "base64", eulaText must
                                    // hold base64-encoded HTML rather than plain markup.
                                    loadData(viewModel.eulaText, "text/html", "base64")
                                }
                            },
                            modifier = Modifier
                                .fillMaxSize()
                        )
                    }
                }
            }
        )
    }
}
