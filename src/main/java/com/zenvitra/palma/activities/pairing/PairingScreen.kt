/*
 * Renders the pairing screen: a heading, a scrollable bordered card that lists the discovered left
 * and right devices with a per-device status, and optional retry and continue buttons.
 * PairingScreen reads leftDevices, rightDevices, tryAgainVisible and continueVisible from
 * PairingScreenViewModel. The back press, the top bar button and the try-again button all call
 * retryPairing, while continue calls pairingDone. DeviceRow draws one device from its side,
 * Bluetooth name and state, and RowDivider separates the rows with an indented line.
 */
package com.zenvitra.palma.activities.pairing

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DeviceUnknown
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SideInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbCardBorder
import com.zenvitra.palma.ui.theme.AbRed
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.ui.theme.AcceptGreen
import com.zenvitra.palma.ui.theme.LeftSideColor
import com.zenvitra.palma.ui.theme.RightSideColor
import com.zenvitra.palma.ui.theme.VeryLightGray
import com.zenvitra.palma.viewmodels.pairing.PairingScreenViewModel
import com.galvemex.mobilesdk.common.Side

/**
 * Draws the full screen from the view model's state. When no model is passed, viewModel() supplies
 * the instance scoped to the nearest ViewModelStoreOwner, so recompositions reuse the same model.
 */
@Composable
fun PairingScreen(model: PairingScreenViewModel = viewModel()) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    val buttonPadding = dimensionResource(R.dimen.buttonPadding)
    // The scroll state is remembered, so the device list keeps its scroll position across
    // recompositions.
    val scrollState = rememberScrollState()
    val buttonHeight = dimensionResource(R.dimen.buttonHeight)

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {
        // Uses the same white as the column background.
        SetSystemBarColor(Color.White)

        // hardware back retries the pairing
        BackHandler {
            model.retryPairing()
        }

        // The top bar's button does the same as the hardware back press: it retries rather than
        // leaving the screen.
        TopBar(
            isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight,
            onButtonClicked = {
                model.retryPairing()
            }
        )

        Text(
            text = stringResource(id = R.string.pairing_hd),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )

        SpacerH(10.dp)

        Text(
            text = stringResource(id = R.string.pairing_takes_seconds),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding)
        )

        SpacerH(60.dp)

        // weight(1f, fill = true) gives this column all the height left between the texts above
        // and the buttons below. A long device list then scrolls inside it instead of pushing the
        // buttons off screen.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(weight = 1f, fill = true)
                .padding(start = textPadding, end = textPadding)
                .align(Alignment.CenterHorizontally)
        ) {

            val shape = RoundedCornerShape(5.dp)
            val elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
            val colors = CardDefaults.cardColors(containerColor = Color.Transparent)

            // The border draws its own RoundedCornerShape with the same 5dp radius as shape, so
            // the outline follows the card's corners.
            Card(
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .border(1.dp, AbCardBorder, RoundedCornerShape(5.dp))
                    .fillMaxHeight(),
                shape = shape,
                colors = colors,
                elevation = elevation
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {

                    val leftDevices = model.leftDevices
                    val rightDevices = model.rightDevices

                    // Rows are sorted by Bluetooth name within each side, and all left devices
                    // come before any right device. The index comes from the sorted list, which
                    // has the same size as leftDevices.
                    leftDevices.sortedBy { it.bluetoothName }.forEachIndexed { index, internalDiscoveredDevice ->

                        // device row
                        DeviceRow(internalDiscoveredDevice)

                        // divider
                        if (index != leftDevices.size - 1 || (index == leftDevices.size - 1 && rightDevices.any())) {
                            // A left row gets a divider unless it is the last left row, and the
                            // last left row gets one only when right rows follow. For example,
                            // with 2 left and 1 right devices, dividers follow left rows 0 and 1,
                            // which gives 2 dividers between 3 rows.
                            RowDivider()
                        }
                    }

                    // A right row gets a divider after every row except the last, so the card
                    // never ends with a divider.
                    rightDevices.sortedBy { it.bluetoothName }.forEachIndexed { index, internalDiscoveredDevice ->

                        // device row
                        DeviceRow(internalDiscoveredDevice)

                        // divider
                        if (index != rightDevices.size - 1) {
                            RowDivider()
                        }
                    }

                }
            }

        }

        // The button is composed only while tryAgainVisible is true. When it is hidden, its 5dp
        // spacer is dropped too.
        if (model.tryAgainVisible) {
            SpacerH(5.dp)
            Button(
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .padding(start = buttonPadding, end = buttonPadding)
                    .align(Alignment.CenterHorizontally),
                onClick = {
                    model.retryPairing()
                },
                shape = RoundedCornerShape(8.dp)
            ) { Text(stringResource(R.string.try_again)) }
        }

        // This spacer is always present, so the bottom of the screen keeps a 10dp gap whichever
        // buttons are visible.
        SpacerH(10.dp)

        // Continue finishes the flow through pairingDone instead of retrying.
        if (model.continueVisible) {
            SpacerH(5.dp)

            TransparentButton(
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .padding(start = buttonPadding, end = buttonPadding)
                    .align(Alignment.CenterHorizontally),
                onClick = {
                    model.pairingDone()
                }
            ) { Text(stringResource(R.string.txt_continue)) }
        }
    }
}

/**
 * Lays out one device as a row: a side circle, the name, and a status indicator at the end,
 * separated by 10dp spacers.
 */
@Composable
private fun DeviceRow(device: InternalDiscoveredDevice) {

    // The 52dp minimum height keeps rows even, because the tallest child is the 28dp status
    // indicator.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 52.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SpacerW(size = 10.dp)

        // Side.LEFT shows the left letter, and any other side value shows the right letter. The
        // side is also passed along so SideInCircle can pick between the two colors.
        SideInCircle(
            text = stringResource(id = if (device.side == Side.LEFT) R.string.txt_left_letter else R.string.txt_right_letter),
            side = device.side,
            size = 20.dp,
            leftSideColor = LeftSideColor,
            rightSideColor = RightSideColor
        )

        SpacerW(size = 10.dp)

        // weight(1f) lets the name take the free width and pushes the status indicator to the
        // row's end. The name is drawn at half opacity only for PAIRING_ERROR.
        Text(
            modifier = Modifier
                .weight(weight = 1f)
                .alpha(if (device.deviceState == InternalDiscoveredDeviceState.PAIRING_ERROR) 0.5f else 1f)
                .align(Alignment.CenterVertically),
            text = device.bluetoothName,
            style = MaterialTheme.typography.labelLarge,
        )

        SpacerW(size = 10.dp)

        // IN_PAIRING shows a spinning progress indicator instead of a fixed icon.
        if (device.deviceState == InternalDiscoveredDeviceState.IN_PAIRING) {
            SpinnerProgress(
                isActive = true,
                color = AbTeal,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .size(28.dp)
            )
        }
        else {
            // PAIRING_ERROR shows a red cross and PAIRED shows a green check. Every other state
            // shows a yellow unknown-device icon.
            when (device.deviceState) {
                InternalDiscoveredDeviceState.PAIRING_ERROR -> {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "",
                        modifier = Modifier.size(28.dp),
                        tint = AbRed
                    )
                }
                InternalDiscoveredDeviceState.PAIRED -> {
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "",
                        modifier = Modifier.size(28.dp),
                        tint = AcceptGreen
                    )
                }
                else -> {
                    Icon(
                        imageVector = Icons.Default.DeviceUnknown,
                        contentDescription = "",
                        modifier = Modifier.size(28.dp),
                        tint = Color.Yellow
                    )
                }
            }


        }

        SpacerW(size = 10.dp)
    }

}

/**
 * The divider starts 40dp in, which is the 10dp spacer plus the 20dp circle plus the 10dp spacer.
 * So it begins under the device name, not under the side circle.
 */
@Composable
private fun RowDivider() {
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .height(1.dp)
            .padding(start = 40.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
        color = VeryLightGray
    )
}
