/*
 * Composable screen for the active device group: it shows the group name, one or two device images
 * with change buttons, a white status strip with one cell per device, a connection-error snack bar
 * and three dialogs. Group data and visibility flags come from DevicesScreenViewModel, while
 * dialog flags and the chosen side are remembered locally. Click handlers write that local state,
 * and the dialogs at the bottom read it. For a binaurally fitted group, the image row and the
 * status strip use the same left/right order, taken from the system layout direction.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.activities.devices.subview.ConnectionIssueHelpDialog
import com.zenvitra.palma.activities.devices.subview.DeviceImageView
import com.zenvitra.palma.activities.devices.subview.DeviceStatusView
import com.zenvitra.palma.activities.devices.subview.EditGroupLabelDialog
import com.zenvitra.palma.activities.devices.subview.ExchangeDeviceDialog
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SnackBarItemView
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.models.enums.QuickTourType
import com.zenvitra.palma.models.enums.SnackBarItemType
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.ui.theme.VeryLightGray
import com.zenvitra.palma.viewmodels.devices.DevicesScreenViewModel
import com.galvemex.mobilesdk.common.Side

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Every device slot follows the same rule: the image, its change-button flag, its status cell and
 * the side sent to the exchange dialog all come from the same if (leftToRight) choice. That keeps
 * one column describing one device.
 */
@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@Composable
fun DevicesScreen(model: DevicesScreenViewModel = viewModel()) {

    // Remembered so the flag survives recomposition. Click handlers set it to true, and the dialog
    // closes itself through the setter passed to it.
    var showDeviceDialog by remember { mutableStateOf(false) }
    var showEditLabelDialog by remember { mutableStateOf(false) }
    // Tells the exchange dialog which ear to replace. It is written just before showDeviceDialog
    // becomes true, so the dialog opens for the tapped device; LEFT is only the value before any
    // tap.
    var deviceChangeSide by remember { mutableStateOf(Side.LEFT) }

    val scrollState = rememberScrollState()

    // Decides which device is drawn first. When true, the left device comes first and the right
    // second; when false, the order is mirrored, so the first slot shows the right device.
    val leftToRight =
        ServiceRepository.shared.systemStatusService.isLeftToRight

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LightGrayBackground)
            .verticalScroll(scrollState)
    ) {
        SetSystemBarColor(color = LightGrayBackground)

        // Keyed on serviceState, so monitoring restarts each time that state changes.
        // NonCancellable lets startMonitoring finish even when a key change or leaving the screen
        // cancels the effect.
        LaunchedEffect(model.serviceState) {
            withContext(NonCancellable) {
                model.startMonitoring()
            }
        }

        // A constant key makes this run once each time the screen enters composition. The 300 ms
        // wait happens before startTour is called.
        LaunchedEffect(key1 = true) {
            delay(300)
            model.startTour()
        }

        SpacerH(5.dp)

        Row(verticalAlignment = Alignment.CenterVertically) {
            //Group name
            Text(text = model.activeGroup?.customName ?: "", modifier = Modifier
                .padding(start = 16.dp)
                .clickable { showEditLabelDialog = true }, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 1)

            // The weighted spacer takes all free width, which pushes the tour button to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))

            // Aligned to the top rather than centred like the name text.
            IconButton(
                onClick = { model.startQuickTour(QuickTourType.MAIN_SCREEN) },
                modifier = Modifier.align(Alignment.Top)
            ) {
                QuickTourIcon()
            }
        }

        SpacerH(48.dp)

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // Non-binaural groups take the else branch, which draws nothing when
            // activeGroup.singleDevice or its side is null.
            if (model.activeGroup?.isBinauralFitted() == true) {
                //First device
                DeviceImageView(
                    if (leftToRight) model.activeGroup?.leftDevice else model.activeGroup?.rightDevice,
                    Modifier.weight(1f),
                    if (leftToRight) model.leftDeviceChangeButtonVisible else model.rightDeviceChangeButtonVisible,
                    true, model, if (leftToRight) Side.LEFT else Side.RIGHT
                ) {
                    // Mirrors the side passed to this image, so tapping the first slot targets
                    // LEFT when leftToRight is true and RIGHT otherwise.
                    deviceChangeSide = if (leftToRight) Side.LEFT else Side.RIGHT
                    showDeviceDialog = true
                }
                //Second device
                DeviceImageView(
                    if (leftToRight) model.activeGroup?.rightDevice else model.activeGroup?.leftDevice,
                    Modifier.weight(1f),
                    if (leftToRight) model.rightDeviceChangeButtonVisible else model.leftDeviceChangeButtonVisible,
                    true, model, if (leftToRight) Side.RIGHT else Side.LEFT
                ) {
                    // The opposite side of the first slot, so the two buttons never target the
                    // same ear.
                    deviceChangeSide = if (leftToRight) Side.RIGHT else Side.LEFT
                    showDeviceDialog = true
                }
            } else {
                //Single device
                val device = model.activeGroup?.getSingleDevice()
                val side = device?.side
                if (device != null && side != null) {
                // The trailing true, passed only here, marks the single-device layout for
                // DeviceImageView.
                DeviceImageView(
                    device,
                    Modifier.weight(1f),
                    if (side == Side.RIGHT) model.rightDeviceChangeButtonVisible else model.leftDeviceChangeButtonVisible,
                    true, model, side, true
                ) {
                    // Reads the side from the group again when clicked, rather than using the side
                    // captured during composition.
                    deviceChangeSide = model.activeGroup?.getSingleDevice()!!.side!!
                    showDeviceDialog = true
                }
                }
            }
        }

        //Device status
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(Color.White)
        ) {
            // The Box fixes the strip at 100 dp tall, so the divider's fillMaxHeight spans that
            // height minus its 35 dp and 25 dp padding.
            Row(verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                // Uses the same branch test as the image row, so each status cell sits under its
                // device image.
                if (model.activeGroup?.isBinauralFitted() == true) {
                    //First device
                    DeviceStatusView(
                        if (leftToRight) model.activeGroup?.leftDevice else model.activeGroup?.rightDevice,
                        if (leftToRight) Side.LEFT else Side.RIGHT,
                        Modifier.weight(1f)
                    )

                    //Divider
                    Divider(
                        color = VeryLightGray,
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(2.dp)
                            .padding(top = 35.dp, bottom = 25.dp)
                    )

                    //Second device
                    DeviceStatusView(
                        if (leftToRight) model.activeGroup?.rightDevice else model.activeGroup?.leftDevice,
                        if (leftToRight) Side.RIGHT else Side.LEFT,
                        Modifier.weight(1f)
                    )
                } else {
                    // As in the image row, a missing device or side here leaves the status area
                    // empty.
                    val device = model.activeGroup?.getSingleDevice()
                    val side = device?.side
                    if (device != null && side != null) {
                        DeviceStatusView(
                            device,
                            side,
                            Modifier.weight(1f)
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            AnimatedVisibility(visible = model.connectedSnackBarVisible) {
            }

            AnimatedVisibility(visible = model.errorSnackBarVisible) {
                // The snack bar's action text is the learn-more string, and its lambda runs when
                // that action is used.
                SnackBarItemView(
                    SnackBarItem(
                        stringResource(id = R.string.connection_error),
                        0L,
                        SnackBarItemType.INFO,
                        stringResource(id = R.string.txt_learn_more_capital)
                    ) {
                        // The flag lives in the model rather than in local state, because
                        // ConnectionIssueHelpDialog below receives only the model.
                        model.showConnectionErrorHelpDialog = true
                    },
                    Modifier
                        .padding(start = 8.dp, end = 8.dp, top = 5.dp, bottom = 5.dp)
                        .widthIn(min = 250.dp, max = 500.dp)
                )
            }
        }

        SpacerH(5.dp)

        // Placed after all content so the dialog composes over the screen. It gets the local flag,
        // a setter to close itself and the side chosen by the last tap.
        ExchangeDeviceDialog(showDeviceDialog, { showDeviceDialog = it }, deviceChangeSide)

        // The current name, or an empty string when there is no group, seeds the dialog.
        // canChangeGroupName is passed as a function reference, so the dialog calls it itself, and
        // the new label goes to changeGroupLabel.
        EditGroupLabelDialog(
            showEditLabelDialog,
            { showEditLabelDialog = it },
            model.activeGroup?.customName ?: "",
            model::canChangeGroupName,
            { model.changeGroupLabel(it) })

        // Visibility of this dialog is driven by showConnectionErrorHelpDialog, which the snack
        // bar action sets.
        ConnectionIssueHelpDialog(model)
    }
}
