/*
 * Draws one side's device status column: a side letter in a circle that fades between 0.6 and full
 * opacity with the running state, then a body that animates when the device state changes.
 * STARTING and STOPPING show a spinner, STOPPED and CONNECTION_ERROR show a check or cancel icon,
 * and every other state shows the battery readout from BatteryView. A null device swaps the whole
 * body for a short gray dash. The remembered dialog flag is set only by tapping the icon while the
 * device reports a connection error, and the dialog it opens clears the flag again.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.with
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenvitra.palma.R
import com.zenvitra.palma.controls.BatteryStatus
import com.zenvitra.palma.controls.SideInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDeviceState
import com.zenvitra.palma.ui.theme.AbLightGray
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.ui.theme.LeftSideColor
import com.zenvitra.palma.ui.theme.RightSideColor
import com.galvemex.mobilesdk.common.Side

@ExperimentalAnimationApi
@Composable
fun DeviceStatusView(
    device: InternalDevice?,
    side: Side,
    modifier: Modifier = Modifier
) {
    // Kept across recompositions so the dialog stays open while device updates arrive; only the
    // icon tap sets it and only the dialog clears it.
    val showConnectionErrorDialog = remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SpacerH(25.dp)

        // The state is kept only to hold the target; the next line rewrites it on every
        // recomposition from the current device.
        var targetAlpha = remember { mutableStateOf(0.6f) }
        // Only RUNNING maps to full opacity; every other state, and a null device, maps to 0.6.
        targetAlpha.value = if (device?.deviceState == InternalDeviceState.RUNNING) 1.0f else 0.6f
        // Eases from the old target to the new one over 1000 ms, so STARTING to RUNNING fades the
        // circle from 0.6 to 1.0 across one second.
        val alpha: Float by animateFloatAsState(
            targetValue = targetAlpha.value,
            animationSpec = tween(1000)
        )

        // Any side other than LEFT gets the right-side letter.
        val sideLabel = if (side == Side.LEFT) stringResource(R.string.txt_left_letter) else stringResource(R.string.txt_right_letter)
        SideInCircle(
            sideLabel,
            side,
            Modifier.graphicsLayer(alpha = alpha),
            size = 20.dp,
            leftSideColor = LeftSideColor,
            rightSideColor = RightSideColor
        )

        device?.let {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Keyed on deviceState alone, so the transition runs when the state changes, not
                // when the battery level changes within the same state. New content fades in from
                // 0 and grows from 55% while old content fades out and shrinks to 55%, each over
                // 300 ms after a 40 ms delay.
                AnimatedContent(
                    targetState = it.deviceState,
                    transitionSpec = {
                        fadeIn(
                            animationSpec = tween(300, delayMillis = 40),
                            initialAlpha = 0f
                        ) + scaleIn(
                            animationSpec = tween(300, delayMillis = 40),
                            initialScale = 0.55f
                        ) with fadeOut(
                            animationSpec = tween(300, delayMillis = 40),
                            targetAlpha = 0f
                        ) + scaleOut(
                            animationSpec = tween(300, delayMillis = 40),
                            targetScale = 0.55f
                        )
                    }
                ) { state ->

                    when (state) {
                        // Both transitional states share one spinner.
                        InternalDeviceState.STARTING,
                        InternalDeviceState.STOPPING -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                SpinnerProgress(
                                    isActive = true,
                                    color = AbTeal,
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(28.dp)
                                )
                            }
                        }
                        // The icon depends on hasConnectionError, not on which of these two states
                        // is active.
                        InternalDeviceState.CONNECTION_ERROR,
                        InternalDeviceState.STOPPED -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clickable(enabled = it.hasConnectionError) {
                                        // The modifier already disables the click without the
                                        // error flag; the check repeats that condition inside the
                                        // handler.
                                        if (it.hasConnectionError)
                                            showConnectionErrorDialog.value = true
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Red cancel with an error flag, teal check without; the content
                                // description is the same string in both cases.
                                Icon(
                                    imageVector = if (it.hasConnectionError) Icons.Filled.Cancel else Icons.Filled.CheckCircle,
                                    contentDescription = stringResource(R.string.device_connection_error),
                                    modifier = Modifier
                                        .align(Alignment.Center)
                                        .size(28.dp),
                                    tint = if (it.hasConnectionError) Color.Red else AbTeal
                                )
                            }
                        }
                        else -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // BatteryView receives the whole device and decides for itself
                                // between the readout and a dash.
                                BatteryView(device, side)
                            }
                        }
                    }
                }
            }

            // Sits inside the let block, so the dialog can only show while a device is present;
            // its text comes from that device's connectionErrorDescription.
            if (showConnectionErrorDialog.value) {
                AlertDialog(
                    onDismissRequest = { showConnectionErrorDialog.value = false },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                showConnectionErrorDialog.value = false
                            }
                        ) {
                            Text(text = stringResource(R.string.ok))
                        }
                    },
                    title = { Text(text = stringResource(R.string.device_connection_error)) },
                    text = { Text(it.connectionErrorDescription) },
                    containerColor  = Color.White
                )
            }
        } ?: run {
            // A null device gets a 20 dp gray line, 30 dp down, in place of the status body.
            Box(modifier = Modifier.padding(top = 30.dp), contentAlignment = Alignment.TopStart) {
                Divider(Modifier.width(20.dp), 1.dp, AbLightGray)
            }
        }
    }
}

/**
 * Shows a known battery level as a large bold number with a smaller percent sign, with a battery
 * gauge on the outer side, or a dash when the device or its level is null. The left gauge follows
 * the side parameter, while the right gauge follows device.side.
 */
@Composable
private fun BatteryView(
    device: InternalDevice?,
    side: Side
) {
    // Emitted before the Row, so it takes its layout from the caller's Box and not from the Row.
    SpacerH(10.dp)

    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        // A null device and a null level both fall to the dash in the else branch.
        if (device?.batteryLevel != null) {
            // With the side parameter LEFT, the gauge comes before the number, so a level of 80
            // reads as gauge, gap, then "80 %".
            if (side == Side.LEFT) {
                Box(
                    modifier = Modifier
                        .width(13.dp)
                        .height(25.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Fixed 13 by 25 dp box so the gauge sizes alike on either side.
                    BatteryStatus(device.batteryLevel!!)
                }
                SpacerW(10.dp)
            }

            Text(
                buildAnnotatedString {
                    withStyle(style = SpanStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold)) {
                        // The trailing space separates the number from the sign: 80 becomes "80 "
                        // at 28 sp, followed by "%" at 14 sp.
                        append("${device.batteryLevel!!} ")
                    }
                    withStyle(style = SpanStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold)) {
                        append("%")
                    }
                },
            )

            // This check reads device.side, while the left gauge above reads the side parameter.
            if (device.side == Side.RIGHT) {
                SpacerW(10.dp)
                Box(
                    modifier = Modifier
                        .width(13.dp)
                        .height(25.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    BatteryStatus(device.batteryLevel!!)
                }
            }
        } else {
            // Same 20 dp gray dash as the no-device case in DeviceStatusView.
            Divider(Modifier.width(20.dp), 1.dp, AbLightGray)
        }
    }
}
