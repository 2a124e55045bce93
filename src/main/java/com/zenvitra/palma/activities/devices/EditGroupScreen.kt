/*
 * Renders the screen for editing a device group. It shows a header with the group's custom name
 * and an edit icon, a card with the group's fitted device slots, a scrollable card of additional
 * left and right devices, an animated snackbar and a button to forget all devices. All data comes
 * from EditGroupViewModel, and every action goes back to it, either directly or through a
 * ConfirmationDialog whose confirm handler launches the work in a coroutine scope remembered by
 * the composable. Each dialog and dropdown keeps its own open flag as remembered state inside the
 * composable that shows it. A null device in a fitted slot is drawn as a missing device, with a
 * placeholder image and a menu to forget it.
 */
package com.zenvitra.palma.activities.devices

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MoreHoriz
import androidx.compose.material.icons.sharp.DeleteOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.activities.devices.subview.EditGroupLabelDialog
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.ConfirmationDialog
import com.zenvitra.palma.controls.SideInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBarAdvanced
import com.zenvitra.palma.controls.WhiteBackgroundButton
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbCardBorder
import com.zenvitra.palma.ui.theme.AbGray
import com.zenvitra.palma.ui.theme.HomeScreenGray
import com.zenvitra.palma.ui.theme.LeftSideColor
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.ui.theme.RightSideColor
import com.zenvitra.palma.ui.theme.VeryLightGray
import com.zenvitra.palma.viewmodels.devices.EditGroupViewModel
import com.galvemex.mobilesdk.common.Side
import kotlinx.coroutines.launch

/**
 * Screen entry point; the view model defaults to the one scoped by viewModel(), so a caller can
 * pass its own instance to drive the same layout.
 */
@Composable
fun EditGroupScreen(model: EditGroupViewModel = viewModel()
) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    val buttonHeight = dimensionResource( R.dimen.buttonHeight)

    // Each pair is a remembered boolean split into value and setter, so the dialogs further down
    // can be shown and hidden by passing both halves.
    val (showEditLabelDialog, setEditLabelShowDialog) = remember { mutableStateOf(false) }
    val (showRemoveAllDevicesDialog, setShowRemoveAllDevicesDialog) = remember { mutableStateOf(false) }

    val scrollState = rememberScrollState()

    // Read from the shared service during composition and not held as Compose state, so a change
    // to it shows only when this composable recomposes for another reason.
    val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight

    // Scope for the confirm actions; rememberCoroutineScope cancels it when the screen leaves
    // composition, which also cancels a removal still running.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SetSystemBarColor(Color.White)
        // Routes the system back gesture to the same navigateBack call as the top bar button, so
        // both ways out run identical logic.
        BackHandler(true) {
            model.navigateBack()
        }
        TopBarAdvanced(
            onBackButtonClicked = model::navigateBack,
            isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = model.group.customName,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
                // The edit icon only sets the flag; the rename dialog near the end of the screen
                // reads that flag and does the actual work.
                Box(
                    modifier = Modifier.clickable {
                        setEditLabelShowDialog(true)
                    }
                ) {
                    Icon(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_edit_icon),
                        contentDescription = stringResource(R.string.edit_group_label),
                        modifier = Modifier.padding(15.dp)
                    )
                }
            }
        }

        // Outer content column; its later children (header, scroll area, snackbar, button) share
        // the space left under the top bar.
        Column(
            modifier = Modifier.padding(start = textPadding, end = textPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.selected_device),
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth(),
                style = MaterialTheme.typography.labelLarge
            )
            SpacerH(5.dp)
            // Card for the fitted slots: a row of product images above a white panel with one info
            // row per slot.
            Card(
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = LightGrayBackground
                ),
                elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
            ) {
                Column(
                    horizontalAlignment = Alignment.Start
                ) {
                    SpacerH(10.dp)
                    Row(
                        modifier = Modifier
                            .padding(bottom = 5.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Binaural groups get two images between two spacers, all with weight 1f,
                        // so each image takes a quarter of the row and the pair sits centred. For
                        // example, a 400dp row gives 100dp to each spacer and each image.
                        if (model.group.isBinauralFitted()) {
                            Spacer(modifier = Modifier.weight(1f))
                            // isLeftToRight swaps which device is placed first, and the side
                            // passed always matches the device shown, so the mirroring in
                            // AllDevicesImageView follows the device and not its position.
                            AllDevicesImageView(
                                device = if (isLeftToRight) model.group.leftDevice else model.group.rightDevice,
                                side = if (isLeftToRight) Side.LEFT else Side.RIGHT,
                                modifier = Modifier
                                    .weight(1f) // Give the image equal weight
                                    .align(Alignment.Bottom)
                            )
                            AllDevicesImageView(
                                device = if (isLeftToRight) model.group.rightDevice else model.group.leftDevice,
                                side = if (isLeftToRight) Side.RIGHT else Side.LEFT,
                                modifier = Modifier
                                    .weight(1f) // Give the image equal weight
                                    .align(Alignment.Bottom)
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        } else {
                            // Non-binaural groups show the left device if present, else the right
                            // one. side!! throws if that device has no side set. With both devices
                            // null the row stays empty.
                            val activeDevice = model.group.leftDevice ?: model.group.rightDevice
                            if (activeDevice != null) {
                                AllDevicesImageView(
                                    device = activeDevice,
                                    side = activeDevice.side!!,
                                    modifier = Modifier
                                        .weight(1f) // Give the image equal weight
                                        .align(Alignment.Bottom)
                                )
                            }
                        }
                    }
                    Column(
                        modifier = Modifier
                            .background(Color.White)
                            .padding(8.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // In the binaural case both slots are always drawn, even when leftDevice
                        // or rightDevice is null, so a missing ear appears as a placeholder row
                        // instead of vanishing.
                        if (model.group.isBinauralFitted()) {
                            SpacerH(5.dp)
                            DeviceInfo(device = model.group.leftDevice, model, side = Side.LEFT)
                            SpacerH(5.dp)
                            Divider(
                                modifier = Modifier
                                    .height(1.dp)
                                    .padding(start = 40.dp),
                                color = VeryLightGray
                            )

                            SpacerH(5.dp)
                            DeviceInfo(device = model.group.rightDevice, model, side = Side.RIGHT)
                            SpacerH(5.dp)
                        } else {
                            // Same selection and the same non-null side requirement as the image
                            // row above, so the image and the info row always describe the same
                            // device.
                            val activeDevice = model.group.leftDevice ?: model.group.rightDevice
                            if (activeDevice != null) {
                                SpacerH(5.dp)
                                DeviceInfo(device = activeDevice, model, side = activeDevice.side!!)
                                SpacerH(5.dp)
                            }
                        }
                    }
                }
            }
            SpacerH(20.dp)

            // The header is shown only when at least one additional device exists on either side;
            // the card below uses the same test.
            if (model.leftDevices.any() || model.rightDevices.any() ) {
                Text(
                    text = stringResource(R.string.txt_additional_devices),
                    modifier = Modifier
                        .widthIn(250.dp, 500.dp)
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.labelLarge
                )
                SpacerH(5.dp)
            }

            // weight(1f) gives this scrolling column all height left over after the other
            // children, which keeps the snackbar and the forget button at the bottom however long
            // the list is.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .weight(1f)
                    .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (model.leftDevices.any() || model.rightDevices.any() ) {
                    Card(
                        modifier = Modifier
                            .defaultMinSize(minHeight = 60.dp)
                            .widthIn(250.dp, 500.dp)
                            .fillMaxWidth()
                            .align(Alignment.CenterHorizontally),
                        colors = CardDefaults.cardColors(
                            containerColor = Color.White,
                        ),

                        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
                        border = BorderStroke(
                            1.dp,
                            AbCardBorder
                        )
                    ) {
                        Column(
                            modifier = Modifier.padding(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Sort devices: first L devices, then R devices
                            model.leftDevices.sortedWith(compareBy { it.deviceTypeName }).forEachIndexed { i, device ->
                                AdditionalDevicesRow(device, model)

                                // Draw divider for devices that are NOT the last one
                                if (i != model.leftDevices.size - 1 || (i == model.leftDevices.size - 1 && model.rightDevices.isNotEmpty())) {
                                    DeviceDivider()
                                }
                            }

                            // Right devices follow the left ones with a divider between entries
                            // and none after the last one, so the card never ends with a line.
                            model.rightDevices.sortedWith(compareBy { it.deviceTypeName }).forEachIndexed { i, device ->
                                AdditionalDevicesRow(device, model)

                                if (i != model.rightDevices.size - 1) {
                                    DeviceDivider()
                                }
                            }
                        }
                    }
                }
            }
            SpacerH(10.dp)
            // Shows the snackBarItem content with an enter and exit animation whenever the view
            // model flips snackBarItemVisible.
            AnimatedVisibility(
                visible = model.snackBarItemVisible,
                content = { snackBarItem() }
            )

            // The button only opens the confirmation; nothing is removed until the user confirms
            // in the dialog below.
            WhiteBackgroundButton(
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .padding(bottom = 5.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(Alignment.CenterHorizontally),
                onClick = { setShowRemoveAllDevicesDialog(true) },
                contentColor = Color.Black,
                content = { removeAllButtonLabel() }
            )
        }
        // The dialog is composed on every pass and shown only when its flag is true. The confirm
        // action launches removeAllDevices in the screen's scope.
        ConfirmationDialog(
            showDialog = showRemoveAllDevicesDialog,
            setShowDialog = setShowRemoveAllDevicesDialog,
            title = stringResource(R.string.forget_devices_question),
            text = stringResource(R.string.forget_devices),
            confirmText = stringResource(R.string.txt_forget),
            isConfirmDestructive = true,
            isConfirmAndCancel = true,
            onOkClick = { coroutineScope.launch {  removeAllDevices(model) } }
        )

        // Starts from the current custom name. canChangeName lets the dialog check a proposed name
        // against the group through the view model before onDoneAction applies it.
        EditGroupLabelDialog(
            showDialog = showEditLabelDialog,
            setShowDialog = setEditLabelShowDialog,
            title = model.group.customName,
            canChangeName = { name: String -> model.canChangeGroupName(name, model.group) },
            onDoneAction = { name: String -> model.changeGroupLabel(name, model.group) }
        )
    }
}

/**
 * One info row for a fitted slot of the group. A non-null device shows its type, optional
 * Bluetooth name and serial number with a delete icon. A null device shows an empty text area and
 * a menu whose only item forgets the missing device.
 */
@Composable
private fun DeviceInfo(device: InternalDevice?, model: EditGroupViewModel, modifier: Modifier = Modifier, side: Side) {
    // Dropdown open flag, kept separate from the confirmation flag because the two are opened by
    // different branches of the tap handler.
    val showDeviceMenuState = remember { mutableStateOf(false) }

    // Although named for the left device, this flag belongs to whichever slot this call draws,
    // since every DeviceInfo call has its own remembered state.
    val (showRemoveLeftDeviceDialog, setShowRemoveLeftDeviceDialog) = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 60.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SpacerW(10.dp)
        SideInCircle(
            text = if (side == Side.LEFT) stringResource(R.string.txt_left_letter) else stringResource(R.string.txt_right_letter),
            side = side,
            size = 20.dp,
            leftSideColor = LeftSideColor,
            rightSideColor = RightSideColor
        )
        SpacerW(10.dp)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // With a null device the weighted column is still laid out, so the letter badge and
            // icon keep their positions and the row keeps its minimum 60dp height.
            if (device != null) {
                Text(
                    text = device.deviceTypeName,
                    modifier = Modifier
                        .fillMaxWidth(),
                    fontSize = 16.sp
                )
                SpacerH(5.dp)
                // The Bluetooth name line appears only when the name is non-null; the spacers
                // around it are added either way.
                device.bluetoothName?.let { bluetoothName ->
                    Text(
                        text = bluetoothName,
                        modifier = Modifier
                            .fillMaxWidth(),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                SpacerH(5.dp)
                Text(
                    text = device.serialNumber,
                    modifier = Modifier
                        .fillMaxWidth(),
                    fontSize = 14.sp
                )
            }
        }

        // In a single-device configuration the row has no action icon at all, so neither deletion
        // nor forgetting can start from it.
        if (!model.isSingleDeviceConfig) {
            // A present device goes straight to the confirmation dialog; a missing one opens the
            // dropdown. The icon below changes the same way, from a trash can to a more-options
            // glyph.
            Box(modifier = Modifier.clickable {
                if (device != null) {
                    setShowRemoveLeftDeviceDialog(true)
                } else {
                    showDeviceMenuState.value = true
                }
            }
            ){
                Icon(
                    imageVector = if (device != null) Icons.Sharp.DeleteOutline else Icons.Outlined.MoreHoriz ,
                    contentDescription = stringResource(R.string.img_dsk_menu),
                    modifier = Modifier.padding(5.dp),
                    tint = AbGray
                )
                // The menu is placed inside the Box so it anchors to the icon that opened it.
                DropdownMenu(
                    expanded = showDeviceMenuState.value,
                    onDismissRequest = { showDeviceMenuState.value = false },
                    modifier = Modifier.background(HomeScreenGray)
                ) {
                    if (device != null) {
                        DropdownMenuItem(
                            text = { deleteDeviceMenuLabel() },
                            onClick = {
                                showDeviceMenuState.value = false
                                setShowRemoveLeftDeviceDialog(true)
                            }
                        )
                    } else {
                        // forgetMissingDevice takes no argument, so the view model decides itself
                        // which missing device is forgotten. It runs at once, without a
                        // confirmation.
                        DropdownMenuItem(
                            text = { forgetDeviceMenuLabel() },
                            onClick = {
                                showDeviceMenuState.value = false
                                model.forgetMissingDevice()
                            }
                        )
                    }
                }
            }
        }

        // This can only become visible after a tap on a non-null device, so deleteDeviceInfoDevice is not
        // reached from here with a null device.
        ConfirmationDialog(
            showDialog = showRemoveLeftDeviceDialog,
            setShowDialog = setShowRemoveLeftDeviceDialog,
            title = stringResource(R.string.forget_devices_question),
            text = stringResource(R.string.forget_devices),
            confirmText = stringResource(R.string.txt_forget),
            isConfirmDestructive = true,
            isConfirmAndCancel = true,
            onOkClick = {coroutineScope.launch { deleteDeviceInfoDevice(model, device) }}
        )
    }
}

/**
 * Thin divider between additional-device rows, inset 40dp from the start to line up with the text
 * past the side badge and 10dp from the end.
 */
@Composable
private fun DeviceDivider() {
    Divider(
        modifier = Modifier
            .fillMaxHeight()
            .height(1.dp)
            .padding(start = 40.dp, end = 10.dp),
        color = VeryLightGray
    )
}

/**
 * One row for an additional device, built like DeviceInfo but always with a device, and a menu
 * offering two actions: select it through the view model, or forget it after confirmation.
 */
@Composable
private fun AdditionalDevicesRow(device: InternalDevice, model: EditGroupViewModel) {
    val (showForgetDialog, setShowForgetDialog) = remember { mutableStateOf(false) }
    val showDeviceMenuState = remember { mutableStateOf(false) }

    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = Modifier
            .padding(top = 5.dp, bottom = 5.dp)
            .heightIn(min = 60.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SpacerW(10.dp)
        // side!! throws for a device whose side is unset, so every device in the additional lists
        // must carry a side.
        SideInCircle(
            text = if (device.side!! == Side.LEFT) stringResource(R.string.txt_left_letter) else stringResource(R.string.txt_right_letter),
            side = device.side!!,
            size = 20.dp,
            leftSideColor = LeftSideColor,
            rightSideColor = RightSideColor
        )
        SpacerW(10.dp)

        // weight(1f) lets the text column take all width not used by the badge and the menu icon,
        // so long names are cut off instead of pushing the icon out of the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = device.deviceTypeName,
                modifier = Modifier
                    .fillMaxWidth(),
                fontSize = 16.sp
            )
            SpacerH(5.dp)
            device.bluetoothName?.let { bluetoothName ->
                Text(
                    text = bluetoothName,
                    modifier = Modifier
                        .fillMaxWidth(),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis
                )
            }
            SpacerH(5.dp)
            Text(
                text = device.serialNumber,
                modifier = Modifier
                    .fillMaxWidth(),
                fontSize = 14.sp
            )
        }

        Box(modifier = Modifier.clickable {
            showDeviceMenuState.value = true
        }
        ){
            Icon(
                imageVector = Icons.Outlined.MoreHoriz,
                contentDescription = stringResource(R.string.img_dsk_menu),
                modifier = Modifier.padding(5.dp),
                tint = AbGray
            )
            DropdownMenu(
                expanded = showDeviceMenuState.value,
                onDismissRequest = { showDeviceMenuState.value = false },
                modifier = Modifier
                    .background(HomeScreenGray)
                    .align(Alignment.CenterEnd)
            ) {
                // selectDevice is launched in this row's own coroutine scope; if the row leaves
                // composition, for example because the device moved out of the list, that scope is
                // cancelled.
                DropdownMenuItem(
                    text = { removeFromGroupMenuLabel() },
                    onClick = {
                        showDeviceMenuState.value = false
                        coroutineScope.launch { model.selectDevice(device) }
                    }
                )
                Divider()
                // Forget only raises the dialog flag; deleteAdditionalDevice runs when the user
                // confirms in the dialog below.
                DropdownMenuItem(
                    text = { forgetMenuLabel() },
                    onClick = {
                        showDeviceMenuState.value = false
                        setShowForgetDialog(true)
                    }
                )
            }
        }

        ConfirmationDialog(
            showDialog = showForgetDialog,
            setShowDialog = setShowForgetDialog,
            title = stringResource(R.string.forget_devices_question),
            text = stringResource(R.string.forget_devices),
            confirmText = stringResource(R.string.txt_forget),
            isConfirmDestructive = true,
            isConfirmAndCancel = true,
            onOkClick = { coroutineScope.launch { deleteAdditionalDevice(model, device) } }
        )
    }
}

/**
 * Draws a product image for one slot: the missing-device drawable at a fixed 80dp when device is
 * null, otherwise the device's own drawable scaled by deviceImageSize as a percentage of 100dp.
 */
@Composable
private fun AllDevicesImageView(device: InternalDevice?, side: Side, modifier: Modifier = Modifier) {
    val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // deviceImage!! throws if a present device has no image resource, so every device passed
        // here must have one.
        Image(
            painter = painterResource(
                if (device == null) R.drawable.ic_missing_device else device.deviceImage!!
            ),
            contentDescription = stringResource(R.string.hd_icon),
            modifier = Modifier
                .size(if (device == null) 80.dp else 100.dp / 100F * device.deviceImageSize)
                .graphicsLayer(
                    rotationY = if (side != Side.LEFT) 180f else 0f // Rotate 180 degrees on Y-axis for  image
                ),
            alignment = if (isLeftToRight) Alignment.BottomEnd else Alignment.BottomStart
        )
    }
}
