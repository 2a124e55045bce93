/*
 * Runs the video screen of a remote fitting session, reading every visible state from
 * RemoteFittingSessionScreenViewModel fields so each change recomposes it. A full-screen native
 * RelativeLayout is hosted through AndroidView, and its creation starts acceptIncomingCall with
 * that layout. Compose layers are stacked over it by zIndex: the disabled-video panel and the
 * controls column at 2, and the on-hold overlay at 3. Every way out of the screen only sets the
 * disconnect dialog flag. Confirming the dialog then launches stopSessionOnScreen. Private helpers
 * draw the person icon and a per-side device status row with its status text.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import android.graphics.Rect
import android.widget.RelativeLayout
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.CircularButton
import com.zenvitra.palma.controls.CircularIcon
import com.zenvitra.palma.controls.ConfirmationDialogWithButtonTexts
import com.zenvitra.palma.controls.LocalVideoDisabledPanel
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.ui.theme.AbGray
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingSessionScreenViewModel
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.ServiceState
import kotlinx.coroutines.launch

/**
 * The root Box is white while progressVisible or stoppingVisible is true and black otherwise, so
 * the starting and stopping views show on white and the video area sits on black.
 */
@ExperimentalAnimationApi
@Composable
fun RemoteFittingSessionScreen(model: RemoteFittingSessionScreenViewModel = viewModel()) {
    // The destructured setter is shared by BackHandler, the end-call button, the on-hold leave
    // button and the dialog itself. All of them only open the confirmation, and the session is
    // stopped only from onOkClick.
    val (showDisconnectDialog, setShowDisconnectDialog) = remember { mutableStateOf(false) }
    // Holds the MutableState object itself rather than its value, so the settings button, the
    // DropdownMenu and SimMenuItem all read and write one toggle.
    var showSimMenu = remember { mutableStateOf(false) }

    // This scope belongs to the composition, so the stopSessionOnScreen launched from the dialog
    // is cancelled if the screen leaves composition, unlike the viewModelScope launch inside the
    // AndroidView factory.
    val coroutineScope = rememberCoroutineScope()

    // getWindowVisibleDisplayFrame fills this Rect with the visible window area, so its top is the
    // height taken above it by the status bar. If no window is held, the Rect keeps its zero
    // default and statusBarHeight is 0. The Rect is rebuilt on every recomposition.
    val statusBarRect = Rect()
    val window = NativeControlsHelper.shared.window.get()
    if (window != null) {
        val view = window.decorView
        view?.getWindowVisibleDisplayFrame(statusBarRect)
    }

    // Passed with localVideoViewRect to LocalVideoDisabledPanel, so the panel gets the status bar
    // offset as well as the video rect.
    val statusBarHeight = statusBarRect.top

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (model.progressVisible || model.stoppingVisible) Color.White else Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // Inner branches call SetSystemBarColor again, with white while starting or stopping and
        // black while the session runs, so more than one call can happen in one pass.
        SetSystemBarColor(Color.White)

        // The key is the constant true, so keepScreenOn runs once when the screen enters
        // composition and is not repeated on recomposition.
        LaunchedEffect(true) {
            NativeControlsHelper.shared.keepScreenOn()
        }

        // Back press asks for confirmation before leaving
        BackHandler { setShowDisconnectDialog(true) }

        // The main image view
        AndroidView(modifier = Modifier
            .fillMaxSize(), factory = { ctx -> RelativeLayout(ctx)
            .apply {
            id = R.id.layout
            // RelativeLayout.LayoutParams take raw pixels, so the button holder is 500 by 320 px
            // whatever the screen density. It sits at the top-left corner because no placement
            // rules are added.
            val buttonLayout = RelativeLayout(ctx).apply {
                id = R.id.button_layout
            }

            // Add a button container
            addView(buttonLayout, RelativeLayout.LayoutParams(500, 320))

            // Runs in viewModelScope, not the composition scope, so acceptIncomingCall is tied to
            // the view model and is not cancelled when this screen leaves composition. The factory
            // runs only when the AndroidView is first created, and update is empty, so later state
            // changes never rebind the layout.
            model.viewModelScope.launch {
                // this@apply is the full-screen RelativeLayout with id layout, not the inner
                // button_layout.
                acceptIncomingCall(model, this@apply)
            }
        }
    }, update = {}
        )

        // Drawn at zIndex 2, above the AndroidView, whenever the client's own video is off. It is
        // placed from the view model's localVideoViewRect and the measured status bar height.
        if (model.clientVideoDisabled) {
            LocalVideoDisabledPanel(
                model.localVideoViewRect,
                statusBarHeight,
                50.dp,
                AbGray,
                Modifier.zIndex(2f)
            )
        }

        // Make sure the controls are over the image
        Column(modifier = Modifier
            .fillMaxSize()
            .zIndex(2f)
            .background(if (model.progressVisible) Color.White else Color.Transparent)
            .clickable {
                // Taps toggle the controls only in the live session. While the starting or
                // stopping spinner is shown, controlsAreHidden is left unchanged.
                if (!model.progressVisible && !model.stoppingVisible) {
                    model.hideShowControls()
                }
            }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // While progressVisible is true this branch replaces the status banner. The controls
            // row and the bordered box below also stay hidden, because their visibility conditions
            // exclude progressVisible too.
            if (model.progressVisible) {
                SetSystemBarColor(Color.White)
                SpacerH(220.dp)
                SpinnerProgress(isActive = true,
                    color = AbTeal,
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(90.dp))
                SpacerH(40.dp)
                Text(
                    text = stringResource(id = R.string.starting_video),
                    Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
                SpacerH(17.dp)
            }
            else {
                // The banner needs all four conditions. Example: stoppingVisible false,
                // fittingState STARTING, leftDeviceState RUNNING and rightDeviceState null shows
                // it with a spinner. If both device states are null it stays hidden. A
                // fittingState that is neither STARTING nor RUNNING, nor a stop state, shows only
                // the empty translucent strip. Enter and exit both wait 40 ms, then fade and scale
                // over 160 ms to or from 0.55.
                AnimatedVisibility(!model.stoppingVisible && model.fittingState != ServiceState.STOPPING && model.fittingState != ServiceState.STOPPED && (model.leftDeviceState != null || model.rightDeviceState != null), enter = fadeIn(animationSpec = tween(delayMillis = 40, durationMillis = 160)) +
                                                                                                                                                                                                                                                                                                                          scaleIn(animationSpec = tween(delayMillis = 40, durationMillis = 160), initialScale = 0.55f), exit = fadeOut(
                    animationSpec = tween(delayMillis = 40, durationMillis = 160)) + scaleOut(animationSpec = tween(delayMillis = 40, durationMillis = 160), targetScale = 0.55f)) {
                    // fitting status
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color(0xAAFFFFFF))
                        .padding(top = 8.dp, bottom = 8.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically)
                    {
                        // Only STARTING and RUNNING put content in the row, which is white with
                        // alpha 0xAA, so the video stays partly visible behind it.
                        if (model.fittingState == ServiceState.STARTING) {
                            SpinnerProgress(isActive = true,
                                color = AbTeal,
                                Modifier
                                    .size(28.dp))
                            SpacerW(10.dp)
                            Text(text = stringResource(id = R.string.fitting_starting))
                        } else if (model.fittingState == ServiceState.RUNNING) {
                            CircularIcon(Icons.Default.Done,
                                AbTeal,
                                Color.White,
                                28.dp,
                                0.dp,
                                3.dp
                            )
                            SpacerW(10.dp)
                            Text(text = stringResource(id = R.string.fitting_in_progress))
                        }
                    }
                }
                // Unlike the progress case, the Column background stays transparent here, since it
                // checks only progressVisible. The screen still turns white because the outer Box
                // background also checks stoppingVisible.
                if (model.stoppingVisible) {
                    SetSystemBarColor(Color.White)
                    SpacerH(220.dp)
                    SpinnerProgress(isActive = true,
                        color = AbTeal,
                        Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(90.dp))
                    SpacerH(40.dp)
                    Text(
                        text = stringResource(id = R.string.stopping_session),
                        Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center
                    )
                }
                else {
                    // Reached only in the live session, neither starting nor stopping, so the
                    // system bars match the black video background.
                    SetSystemBarColor(Color.Black)
                }
            }
            // The weighted spacer takes all free height, pushing the controls row and the bordered
            // box to the bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            // The controls are shown only when the user has not hidden them by tapping and neither
            // spinner view is up. They use the same 40 ms delay and 160 ms fade and scale as the
            // banner.
            AnimatedVisibility(!model.controlsAreHidden && !model.progressVisible && !model.stoppingVisible, enter = fadeIn(animationSpec = tween(delayMillis = 40, durationMillis = 160)) +
                                                                                                                     scaleIn(animationSpec = tween(delayMillis = 40, durationMillis = 160), initialScale = 0.55f), exit = fadeOut(animationSpec = tween(delayMillis = 40, durationMillis = 160)) + scaleOut(animationSpec = tween(
                delayMillis = 40, durationMillis = 160), targetScale = 0.55f)) {
                Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // The colors invert while video is off, giving a black background with a
                        // white icon, so the state can be read from the button alone. The same
                        // pattern is used for the microphone.
                        CircularButton(icon =
                        if (model.clientVideoDisabled) {
                                Icons.Default.VideocamOff
                            } else {
                                Icons.Default.Videocam
                            },
                        background = if (model.clientVideoDisabled) AbBlack else Color.White,
                        foreground = if (model.clientVideoDisabled) Color.White else Color.Black,
                        onClick = { model.turnCameraOnOff() })
                    SpacerW(20.dp)
                    // This button looks the same in every state and only calls switchCamera.
                    CircularButton(icon = Icons.Default.Cameraswitch, onClick = { model.switchCamera() })
                    SpacerW(20.dp)
                    CircularButton(icon = if (model.clientAudioDisabled) Icons.Default.MicOff else Icons.Default.Mic,
                        background = if (model.clientAudioDisabled) AbBlack else Color.White,
                        foreground = if (model.clientAudioDisabled) Color.White else Color.Black,
                        onClick = { model.switchAudio() })
                    SpacerW(20.dp)
                    // Red and white for hang up, but the click only opens the confirmation dialog
                    // rather than ending the call.
                    CircularButton(icon = Icons.Default.CallEnd,
                        background = Color.Red,
                        foreground = Color.White,
                        onClick = { setShowDisconnectDialog(true) })
                    // The check is read from ServiceRepository.shared on each recomposition, so
                    // the yellow settings button appears only while the app is in simulation mode.
                    if (ServiceRepository.shared.isInSimulationMode) {
                        SpacerW(20.dp)
                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            CircularButton(
                                icon = Icons.Default.Settings,
                                background = Color.Yellow,
                                foreground = Color.Black,
                                imagePadding = 20.dp,
                                onClick = { showSimMenu.value = !showSimMenu.value })
                            // The menu is anchored to its own Row next to the settings button.
                            // Dismissing it sets the shared state to false, and SimMenuItem
                            // receives the same state object.
                            DropdownMenu(expanded = showSimMenu.value, onDismissRequest = { showSimMenu.value = false }) {
                                SimMenuItem(showSimMenu = showSimMenu)
                            }
                        }
                    }
                }
            }
            SpacerH(10.dp)
            AnimatedVisibility(!model.progressVisible && !model.stoppingVisible) {
                // Outer padding is 20 dp, the border is 2 dp and the inner padding is 16 - 2 = 14
                // dp, so content sits 16 dp inside the outer edge of the border. The Row holds
                // only a 10 dp spacer.
                Column(modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .border(width = 2.dp, color = Color.White, shape = RoundedCornerShape(10.dp))
                    .padding((16.0 - 2.0).dp)) {
                    Row(modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically)
                    {
                        SpacerW(10.dp)
                    }
                }
            }
            // Bottom margin under the bordered box, which keeps it clear of the screen edge.
            SpacerH(20.dp)
        }

        // When in call over layer
        if (model.isPhoneCallActive || model.isInBackground) {
            // Shown while a phone call is active or the app is in the background. It fills the
            // screen in opaque gray at zIndex 3, above the controls column and the disabled-video
            // panel, both at 2.
            Column(modifier = Modifier
                .zIndex(3f)
                .fillMaxSize()
                .background(Color(0xFF696969)), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                PersonIcon()
                Text(
                    text = stringResource(id = R.string.virtual_appointment_is_on_hold),
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 60.dp, end = 60.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineMedium
                )
                SpacerH(40.dp)
                Text(
                    text = stringResource(id = R.string.remote_support_on_hold_description),
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 60.dp, end = 60.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
                SpacerH(15.dp)
                // enabled follows resumeCommand.canExecute, and the border drops to 38 % alpha
                // white when it is false to match the dimmed content. onClick passes execute by
                // reference instead of wrapping it in a lambda.
                TransparentButton(modifier = Modifier.width(260.dp),
                    enabled = model.resumeCommand.canExecute,
                    contentColor = Color.White,
                    border = BorderStroke(
                        1.dp, if (model.resumeCommand.canExecute) Color.White else Color.White.copy(alpha = 0.38f))
                ,
                    content = { Text(text = stringResource(id = R.string.txt_resume)) },
                    onClick = model.resumeCommand::execute)

                SpacerH(20.dp)
                // Leaving from the on-hold overlay still goes through the same confirmation
                // dialog.
                TransparentButton(modifier = Modifier.width(260.dp),
                    containerColor = Color.White,
                    disabledContentColor = Color.White.copy(alpha = 0.38f),
                    border = BorderStroke(
                        1.dp, Color.White),
                    content = { Text(text = stringResource(id = R.string.leave_appointment)) },
                    onClick = { setShowDisconnectDialog(true) })
            }
        }

        // Dialog
        ConfirmationDialogWithButtonTexts(showDialog = showDisconnectDialog,
            setShowDialog = setShowDisconnectDialog,
            title = stringResource(id = R.string.hang_up_video_call),
            text = stringResource(id = R.string.fitting_session_in_progress),
            acceptButton = stringResource(id = R.string.leave_appointment),
            cancelButton = stringResource(id = R.string.txt_resume),
            onOkClick = {
                coroutineScope.launch {
                    // Runs only after the user accepts the dialog. The cancel button is labelled
                    // with the resume text and just closes the dialog through setShowDialog.
                    stopSessionOnScreen(model)
                }
            })
    }
}

/**
 * Maps the four known device states to their localized labels, and returns an empty string for
 * null. Because of the non-null assertions, it throws if PalmaApplication.appContext is null.
 */
private fun getDeviceStatusText(value: DeviceState?): String {
    return when (value) {
        DeviceState.RUNNING -> PalmaApplication.appContext!!.getString(R.string.txt_connected)
        DeviceState.STARTING -> PalmaApplication.appContext!!.getString(R.string.txt_connecting)
        DeviceState.STOPPING -> PalmaApplication.appContext!!.getString(R.string.txt_stopping)
        DeviceState.STOPPED -> PalmaApplication.appContext!!.getString(R.string.txt_disconnected)
        else -> ""
    }
}

/**
 * A 30 dp white circle sits behind the 50 dp AccountCircle icon, with zIndex 1 below the icon's 2.
 * The white shows through the icon's transparent parts in the center while the dark tint draws the
 * outline.
 */
@Composable
private fun PersonIcon() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Box(contentAlignment = Alignment.Center) {
            Box(modifier = Modifier
                .size(30.dp)
                .clip(CircleShape)
                .background(Color.White)
                .zIndex(1f))
            Icon(imageVector = Icons.Default.AccountCircle,
                contentDescription = "",
                modifier = Modifier
                    .size(50.dp)
                    .fillMaxSize()
                    .zIndex(2f),
                tint = Color(0xFF373836))
        }
    }
}

/**
 * A null state renders an empty padded Row. For Side.LEFT the indicator comes first and then a
 * start-aligned label. Any other side mirrors this, with an end-aligned label followed by the
 * indicator. When isLeftToRight is false the side labels swap, so LEFT shows the txt_right text.
 * The indicator is a spinner for STARTING or STOPPING, a checkmark for RUNNING and the error icon
 * for any other state.
 */
@Composable
private fun DeviceStatus(state: DeviceState?, side: Side, modifier: Modifier = Modifier) {
    val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight
    Row(modifier = modifier.padding(top = 5.dp, bottom = 5.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (state != null) {
            if (side == Side.LEFT) {
                if (state == DeviceState.STARTING || state == DeviceState.STOPPING) {
                    SpinnerProgress(isActive = true,
                        color = AbTeal,
                        Modifier
                            .size(28.dp)
                            .align(Alignment.CenterVertically))
                } else {
                    Image(
                        painter = painterResource(id = if (state == DeviceState.RUNNING) R.drawable.ic_checkmark_icon else R.drawable.ic_error_icon),
                        contentDescription = stringResource(id = R.string.device_is_connected),
                        Modifier
                            .size(28.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
                SpacerW(10.dp)
                Column(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(text = stringResource(id = if (isLeftToRight) R.string.txt_left else R.string.txt_right))
                    Text(text = getDeviceStatusText(state))
                }
            } else {
                Column(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(text = stringResource(id = if (isLeftToRight) R.string.txt_right else R.string.txt_left))
                    Text(text = getDeviceStatusText(state))
                }
                SpacerW(10.dp)
                if (state == DeviceState.STARTING || state == DeviceState.STOPPING) {
                    SpinnerProgress(isActive = true,
                        color = AbTeal,
                        Modifier
                            .size(28.dp)
                            .align(Alignment.CenterVertically))
                } else {
                    Image(painter = painterResource(id = if (state == DeviceState.RUNNING) R.drawable.ic_checkmark_icon else R.drawable.ic_error_icon),
                        contentDescription = stringResource(id = R.string.device_is_connected),
                        Modifier
                            .size(28.dp)
                            .align(Alignment.CenterVertically))
                }
            }
        }
    }
}
