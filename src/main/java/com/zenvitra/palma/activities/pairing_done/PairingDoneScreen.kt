/*
 * Shows the screen after pairing finishes: a heading, the paired hearing devices in one bordered
 * card, and a button that hands control to model.navigateToHome. The device rows come from the
 * model's leftDevices and rightDevices lists, with left devices first, then right devices, and
 * dividers only between rows. A dialog for choosing a primary device per side is composed at the
 * end of the column. Its visibility is a remembered boolean owned by PairingDoneScreen and passed
 * down as a value and a setter. In that dialog, taps write the chosen device into model.newGroup's
 * leftDevice or rightDevice, and the check icons read back from those same fields.
 */
package com.zenvitra.palma.activities.pairing_done

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SideInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.ui.theme.AbCardBorder
import com.zenvitra.palma.ui.theme.LeftSideColor
import com.zenvitra.palma.ui.theme.RightSideColor
import com.zenvitra.palma.ui.theme.VeryLightGray
import com.zenvitra.palma.viewmodels.pairing_done.PairingDoneViewModel
import com.galvemex.mobilesdk.common.Side

@Composable
fun PairingDoneScreen(model: PairingDoneViewModel = viewModel()) {
    val textPadding: Dp = dimensionResource(id = R.dimen.textPadding)
    val buttonPadding: Dp = dimensionResource(id = R.dimen.buttonPadding)

    val scrollState = rememberScrollState()

    // Dialog visibility lives in local remembered state, not in the model, so it starts as false
    // again whenever this screen re-enters composition.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }

    // zIndex(1f) draws this column above any siblings in the same parent that have a lower z
    // index.
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
            .zIndex(1f)
    ) {
        SetSystemBarColor(color = Color.White)
        SpacerH(35.dp)

        //Top fixed fields
        Text(
            text = stringResource(R.string.pairing_completed),
            style = MaterialTheme.typography.bodySmall,
            fontSize = 32.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding)
        )

        SpacerH(15.dp)
        Text(
            text = stringResource(R.string.ready_to_use_app),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding)
        )
        SpacerH(20.dp)
        // When both lists are empty, a weighted spacer takes the room the card would have used, so
        // the button still sits at the bottom. If either list has entries, the card is shown.
        if(!model.leftDevices.any() && !model.rightDevices.any()) Spacer(Modifier.weight(1f)) else {
            // weight(1f, fill = true) gives this column all the height left after the texts and
            // the button. A long device list then scrolls inside it instead of pushing the button
            // off screen. The width stays within 250 to 500 dp and is centred.
            Column(
                modifier = Modifier
                    .padding(start = textPadding, end = textPadding)
                    .widthIn(min = 250.dp, max = 500.dp)
                    .verticalScroll(scrollState)
                    .weight(1f, fill = true)
                    .align(Alignment.CenterHorizontally)
            ) {
                SpacerH(20.dp)
                val shape = RoundedCornerShape(5.dp)
                val elevation: CardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
                val colors: CardColors =
                    CardDefaults.cardColors(containerColor = Color.Transparent)
                // With a transparent container and zero elevation, only the 1 dp border is drawn.
                // The border's own RoundedCornerShape(5.dp) matches the card's shape, so the
                // outline follows the clipped corners.
                Card(
                    modifier = Modifier
                        .border(1.dp, AbCardBorder, RoundedCornerShape(5.dp))
                        .fillMaxHeight(),
                    shape = shape,
                    colors = colors,
                    elevation = elevation
                ) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        model.leftDevices.forEachIndexed { index, device ->
                            DeviceRow(device)
                            // A divider follows every left row except the last one. The last left
                            // row gets a divider only when right rows come after it. For example,
                            // two left devices and one right device give dividers after left 0 and
                            // left 1 and none after the right row, so three rows get two
                            // separators.
                            if (index != model.leftDevices.size - 1 || (index == model.leftDevices.size - 1 && model.rightDevices.any())) RowDivider()
                        }
                        model.rightDevices.forEachIndexed { index, device ->
                            DeviceRow(device)
                            // Right rows end the card, so the last one gets no divider.
                            if (index != model.rightDevices.size - 1) RowDivider()
                        }
                    }
                }
            }
        }

        SpacerH(15.dp)

        // Because padding comes after height, the 50 dp height includes it. The horizontal button
        // padding is taken out of the 250 to 500 dp width rather than added to it.
        val buttonModifier = Modifier
            .widthIn(min = 250.dp, max = 500.dp)
            .fillMaxWidth()
            .height(50.dp)
            .padding(start = buttonPadding, end = buttonPadding)
            .align(Alignment.CenterHorizontally)

        Button(
            onClick = {
                model.navigateToHome()
            },
            modifier = buttonModifier,
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(text = stringResource(R.string.take_me_there), fontSize = 14.sp)
        }

        // This is composed on every pass but emits nothing until showDialog is true.
        SelectActiveDeviceDialog(model, showDialog, setShowDialog)
    }
}

@Composable
private fun SelectActiveDeviceDialog(
    model: PairingDoneViewModel,
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit
) {
    // The scroll state is remembered outside the showDialog check, so the list's scroll position
    // survives closing and reopening the dialog while this screen stays composed.
    val scrollState = rememberScrollState()
    val textPadding: Dp = dimensionResource(id = R.dimen.textPadding)
    if (showDialog) {
        // Tapping outside the dialog or pressing back closes it through the same setter that
        // Cancel uses.
        Dialog(onDismissRequest = { setShowDialog(false) }) {
            Surface(
                shape = MaterialTheme.shapes.medium,
                color = MaterialTheme.colorScheme.surface
            ) {
                Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
                    SpacerH(20.dp)
                    Text("You have paired more than one device per side. Please tap on device which you want to be your primary device")
                    SpacerH(20.dp)
                    Column(modifier = Modifier
                        .verticalScroll(scrollState)
                    ) {
                        // A side's section appears only when that side has more than one device.
                        // With one device or none there is nothing to choose, so no heading or
                        // rows are shown.
                        if (model.leftDevices.size > 1) {
                            Text(
                                text = stringResource(R.string.left_hds),
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.padding(start = textPadding, end = textPadding)
                            )
                            SpacerH(10.dp)
                            for (device in model.leftDevices) {
                                SelectableDeviceRow(device, model, Side.LEFT)
                            }
                        }

                        // This spacer is added even when the left section was skipped, so the
                        // right heading then starts 40 dp below the prompt text.
                        if (model.rightDevices.size > 1) {
                            SpacerH(20.dp)
                            Text(
                                text = stringResource(R.string.right_hds),
                                style = MaterialTheme.typography.bodySmall,
                                modifier = Modifier.padding(start = textPadding, end = textPadding)
                            )
                            SpacerH(10.dp)
                            for (device in model.rightDevices) {
                                SelectableDeviceRow(device, model, Side.RIGHT)
                            }
                        }

                    }
                    Divider()
                    Row(
                        modifier = Modifier.align(Alignment.End),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TextButton(
                            onClick = { setShowDialog(false) }
                        ) {
                            Text("Cancel")
                        }
                        // Confirm only closes the dialog. Any choice was already written into
                        // model.newGroup by the row taps.
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                            }
                        ) {
                            Text("Confirm")
                        }
                    }
                    SpacerH(20.dp)
                }
            }
        }
    }
}

@Composable
internal fun SelectableDeviceRow(
    device: InternalDevice,
    model: PairingDoneViewModel,
    side: Side
) {
    // clip comes before clickable so the press indication is cut to the rounded corners. Padding
    // comes before clip, so the 25 dp side margins are outside the tappable area.
    Row(modifier = Modifier
        .defaultMinSize(minHeight = 71.dp)
        .padding(start = 25.dp, end = 25.dp)
        .clip(RoundedCornerShape(10.dp))
        .clickable {
            // This writes only when the tapped device differs from the one stored for that side.
            // The side picks which field of model.newGroup changes, and any other Side value
            // changes neither field.
            if (side == Side.LEFT && model.newGroup.leftDevice != device) model.newGroup.leftDevice = device
            else if (side == Side.RIGHT && model.newGroup.rightDevice != device) model.newGroup.rightDevice = device
        }
    ) {
        SpacerH(10.dp)
        // The icon shows as checked when this row's device equals the device stored in newGroup
        // for the same side. Rows in the left list are compared only against leftDevice, and rows
        // in the right list only against rightDevice.
        Image(
            painter = painterResource(if ((side == Side.LEFT && model.newGroup.leftDevice == device) || (side == Side.RIGHT && model.newGroup.rightDevice == device)) R.drawable.ic_checked else R.drawable.ic_unchecked),
            modifier = Modifier
                .size(28.dp)
                .align(Alignment.CenterVertically),
            contentDescription = ""
        )
        SpacerW(10.dp)
        Text(
            text = device.bluetoothName!!,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.labelLarge
        )
    }
}

@Composable
private fun DeviceRow(device: InternalDevice) {
    // The row is at least 52 dp tall and grows when a device name wraps onto more lines.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 52.dp)
    ) {
        SpacerW(10.dp)
        // The letter is chosen from the side: LEFT gives the left letter and any other value gives
        // the right letter. SideInCircle also receives the side and both side colours.
        SideInCircle(
            text = stringResource(if (device.side == Side.LEFT) R.string.txt_left_letter
            else R.string.txt_right_letter),
            size = 20.dp,
            side = device.side!!,
            leftSideColor = LeftSideColor,
            rightSideColor = RightSideColor
        )
        SpacerW(10.dp)
        // weight(1f) gives the name the width left between the fixed spacers, so a long name wraps
        // instead of pushing the trailing spacer out of the row.
        Text(
            text = device.bluetoothName!!,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.labelLarge
        )
        SpacerW(10.dp)
    }
}

@Composable
private fun RowDivider() {
    // The 40 dp start padding lines the divider up with the device name in DeviceRow: 10 dp spacer
    // plus 20 dp circle plus 10 dp spacer is 40 dp.
    Divider(
        modifier = Modifier
            .height(1.dp)
            .padding(start = 40.dp, end = 10.dp), color = VeryLightGray
    )
}
