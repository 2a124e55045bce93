/*
 * Shows a modal sheet where the user picks a replacement device for one Side and confirms the
 * swap. While showDialog is true, a one-time effect loads the view model for that side, and the
 * list shows that side's devices. Tapping a row records its serial number through setSelection.
 * Confirm is enabled only when that serial differs from the active group's device on the same
 * side; it then runs stopMonitoring, exchangeDeviceForSide and startMonitoring in that order
 * before the sheet closes with an animation.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.controls.ModalTransitionDialog
import com.zenvitra.palma.controls.SideInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.ui.theme.LeftSideColor
import com.zenvitra.palma.ui.theme.RightSideColor
import com.zenvitra.palma.viewmodels.devices.ExchangeDeviceDialogViewModel
import com.galvemex.mobilesdk.common.Side

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * showDialog decides whether anything is composed; setShowDialog(false) is called only from the
 * dialog's dismiss request. The default viewModel() comes from the nearest ViewModelStoreOwner, so
 * it can outlive the dialog being hidden and shown again.
 */
@ExperimentalComposeUiApi
@Composable
fun ExchangeDeviceDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    side: Side,
    viewModel: ExchangeDeviceDialogViewModel = viewModel()
) {
    // Both are remembered before the showDialog check, so they stay in composition while the
    // dialog is hidden. The list's scroll position is therefore kept between openings.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    if (showDialog) {
        // Set the model data
        LaunchedEffect(key1 = true) {
            // Because the key is constant, this runs once each time the showDialog branch enters
            // composition, which includes every reopening. A change of side while the dialog stays
            // open does not run it again.
            viewModel.initData(side)
        }
        // The Surface's top padding is 40% of the screen height, for example 320.dp on an
        // 800.dp-tall screen, so the sheet fills only the lower part. Both buttons close through
        // helper.triggerAnimatedClose rather than by calling setShowDialog directly.
        ModalTransitionDialog(onDismissRequest = { setShowDialog(false) }) { helper ->
            Surface(
                modifier = Modifier
                    .widthIn(450.dp, 500.dp)
                    .fillMaxSize()
                    .padding(
                        top = (LocalConfiguration.current.screenHeightDp * 0.4f).dp,
                        bottom = NativeControlsHelper.shared.getBottomPaddingForDialogsDp(
                            LocalConfiguration.current,
                            LocalDensity.current
                        )
                    ),
                shape = RoundedCornerShape(topStart = 25.dp, topEnd = 25.dp),
                color = Color.White
            ) {

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The circle shows the left-letter string for Side.LEFT and the right-letter
                    // string for every other Side value.
                    SpacerH(25.dp)
                    // Left/right icon(s)
                    SideInCircle(
                        text = stringResource(id = if (side == Side.LEFT) R.string.txt_left_letter else R.string.txt_right_letter),
                        side = side,
                        size = 40.dp,
                        fontSize = 20.sp,
                        leftSideColor = LeftSideColor,
                        rightSideColor = RightSideColor
                    )
                    SpacerH(15.dp)
                    // Title Texts
                    Column(
                        modifier = Modifier.padding(start = 100.dp, end = 100.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The 100.dp side padding on the enclosing Column narrows the title block.
                        // fillMaxWidth with centered text keeps each line centered inside that
                        // narrower width.
                        Text(
                            text = stringResource(R.string.exchange_your_device),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        SpacerH(5.dp)
                        Text(
                            text = stringResource(R.string.please_select_device),
                            modifier = Modifier.fillMaxWidth(),
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    SpacerH(35.dp)
                    // weight(1f, true) gives the list all height left between the titles and the
                    // buttons, so the buttons stay on screen. verticalScroll lets a long device
                    // list scroll inside that space.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 27.dp, end = 27.dp)
                            .verticalScroll(scrollState)
                            .weight(1f, true),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Any side other than LEFT shows rightDevices.
                        for (device in if (side == Side.LEFT) viewModel.leftDevices else viewModel.rightDevices) {
                            // Each row receives the current selection's serial number. The
                            // callback stores the tapped device's serialNumber, which changes
                            // currentSerialNumber and so also changes the Confirm button's enabled
                            // state.
                            ChangeDeviceSelectableRow(device, viewModel.currentSerialNumber) {
                                viewModel.setSelection(it.serialNumber)
                            }
                        }
                    }
                    // Confirm button
                    Button(
                        onClick = {
                            val del = when (side) {
                                // The active device serial for the side is compared with the
                                // selection. If activeGroup or its device is null, the left side
                                // is null, so a non-null selection gives true and a null selection
                                // gives false.
                                Side.LEFT -> (viewModel.activeGroup?.leftDevice?.serialNumber != viewModel.currentSerialNumber)
                                Side.RIGHT -> (viewModel.activeGroup?.rightDevice?.serialNumber != viewModel.currentSerialNumber)
                                else -> false
                            }
                            if (del) {
                                // If the selected device is different from current
                                coroutineScope.launch {
                                    // NonCancellable lets the stop, exchange and start sequence
                                    // finish even if coroutineScope is cancelled because this
                                    // composable leaves composition. Monitoring stops before the
                                    // swap and starts again after it. The animated close is
                                    // triggered right after the launch and does not wait for the
                                    // sequence.
                                    withContext(NonCancellable) {
                                        // Stop monitoring the current device
                                        viewModel.stopMonitoring()
                                        // Swap device
                                        viewModel.exchangeDeviceForSide(side)
                                        // Start monitoring for new selected device
                                        viewModel.startMonitoring()
                                    }
                                }
                            }
                            helper.triggerAnimatedClose()
                        },
                        modifier = Modifier
                            .widthIn(250.dp, 500.dp)
                            .fillMaxWidth()
                            .padding(start = 25.dp, end = 25.dp)
                            .height(dimensionResource(R.dimen.buttonHeight)),
                        enabled = when (side) {
                            // This repeats the onClick condition, so Confirm can be pressed only
                            // when del would be true. Side values other than LEFT or RIGHT keep
                            // the button disabled.
                            Side.LEFT -> (viewModel.activeGroup?.leftDevice?.serialNumber != viewModel.currentSerialNumber)
                            Side.RIGHT -> (viewModel.activeGroup?.rightDevice?.serialNumber != viewModel.currentSerialNumber)
                            else -> false
                        },
                        shape = RoundedCornerShape(8.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.txt_confirm_label),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    SpacerH(10.dp)
                    // Cancel button
                    TransparentButton(
                        modifier = Modifier
                            .widthIn(250.dp, 500.dp)
                            .fillMaxWidth()
                            .padding(start = 25.dp, end = 25.dp)
                            .height(dimensionResource(R.dimen.buttonHeight)),
                        onClick = {
                            helper.triggerAnimatedClose()
                        },
                    ) {
                        // Cancel makes no view-model call here; it only starts the animated close.
                        Text(
                            text = stringResource(R.string.txt_cancel_label),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    SpacerH(20.dp)
                }
            }
        }
    }
}
