/*
 * Renders a screen that lists device groups as cards and lets the user open a group or make it the
 * active one. AllDevices builds the page: a top bar, a scrolling column with one
 * AllDevicesGroupRow per group, and a snackbar at the bottom. Each group row draws its devices
 * through AllDevicesImageView and routes taps to the view model's editGroup or selectGroup. The
 * screen reads groups, selectedActiveGroupID and snackBarItemVisible from AllDevicesViewModel. The
 * isLeftToRight flag from ServiceRepository sets the order of the left and right images and which
 * way the arrow points.
 */
package com.zenvitra.palma.activities.devices

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SnackBarItemView
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.models.enums.SnackBarItemType
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.viewmodels.devices.AllDevicesViewModel
import com.zenvitra.palma.R
import com.galvemex.mobilesdk.common.Side

import kotlinx.coroutines.launch

@ExperimentalComposeUiApi
@Composable
fun AllDevices(model: AllDevicesViewModel = viewModel()) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    val scrollState = rememberScrollState()
    // saveAndGoBack is called from plain callbacks, so it runs in a coroutine. This scope is
    // cancelled when the screen leaves composition.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        SetSystemBarColor(Color.White)
        // The handler is always enabled, so system back takes the same save-then-leave path as the
        // top bar's back action and never skips it.
        BackHandler(true){ coroutineScope.launch { model.saveAndGoBack() }}

        TopBar(stringResource(R.string.manage_your_devices), ServiceRepository.shared.systemStatusService.isLeftToRight,{ coroutineScope.launch { model.saveAndGoBack() } })
        Text(
            stringResource(R.string.device_groups),
            Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding)
            , style = MaterialTheme.typography.labelLarge
        )
        SpacerH(5.dp)
        // weight(1f) gives this list all the height left over. That keeps the snackbar pinned
        // below the scrolling groups instead of pushed off screen. widthIn caps the list between
        // 250 and 500 dp.
        Column(
            Modifier
                .padding(start = textPadding, end = textPadding)
                .fillMaxHeight()
                .widthIn(min = 250.dp, max = 500.dp)
                .verticalScroll(scrollState)
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            // Every group, including the last, is followed by a 10 dp gap.
            model.groups.forEach { group -> run {
                AllDevicesGroupRow(group, model)
                SpacerH(10.dp)
            }}
        }
        SpacerH(10.dp)
        // Only the model's snackBarItemVisible flag shows or hides this message. The view does not
        // clear it itself.
        AnimatedVisibility(visible = model.snackBarItemVisible) {
            SnackBarItemView(
                snackBarItem = SnackBarItem(stringResource(R.string.new_device_selected), timeOutInS = 0, type = SnackBarItemType.INFO),
                modifier = Modifier
                    .padding(start = textPadding, top = 5.dp, end = textPadding, bottom = 5.dp)
                    .widthIn(min = 250.dp, max = 500.dp),
            )
        }
    }
}

@Composable
private fun AllDevicesGroupRow(group: Group, model: AllDevicesViewModel) {
    val leftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight
    // This one comparison drives every selected-state visual in the card: 3 dp instead of 1 dp
    // elevation, a teal border, and a filled button that reads "current".
    val isCurrentGroupSelected = model.selectedActiveGroupID == group.groupId
    val cardElevation = CardDefaults.cardElevation(defaultElevation = if (isCurrentGroupSelected) 3.dp else 1.dp)
    val cardColors = CardDefaults.cardColors(containerColor = LightGrayBackground)
    val cardBorder = BorderStroke(width = 1.dp, color = if (model.selectedActiveGroupID == group.groupId) AbTeal else LightGrayBackground)

    // A tap on the card body opens the group through editGroup. The select button further down has
    // its own clickable, which takes its taps, so pressing it calls selectGroup without also
    // calling editGroup.
    Card(
        colors = cardColors,
        elevation = cardElevation,
        border = cardBorder,
        modifier = Modifier
            .widthIn(min = 250.dp, max = 500.dp)
            .fillMaxWidth()
            .clickable { model.editGroup(group) }
    ) {
        Column {
            SpacerH(10.dp)

            // The box stacks the image row and the arrow column in the same space. The arrow's
            // higher zIndex (2 over 1) draws it on top of the images at the end edge.
            Box(modifier = Modifier.fillMaxWidth())
            {
                Row(modifier = Modifier
                    .zIndex(1f)
                    .padding(bottom = 5.dp), verticalAlignment = Alignment.Top)
                {
                    // For a binaural group the row holds an outer spacer, two images, then another
                    // spacer, each with weight 1f. So each image gets a quarter of the width and
                    // the pair sits in the centre. When leftToRight is true the left device comes
                    // first, otherwise the right one does. side always follows the device passed,
                    // so the mirroring matches it. A null device here shows the missing-device
                    // placeholder.
                    if (group.isBinauralFitted()) {
                        Spacer(modifier = Modifier.weight(1f))
                        AllDevicesImageView(device = if (leftToRight) group.leftDevice else group.rightDevice,
                            side = if (leftToRight) Side.LEFT else Side.RIGHT,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.Bottom)
                        )
                        AllDevicesImageView(device = if (leftToRight) group.rightDevice else group.leftDevice,
                            side = if (leftToRight) Side.RIGHT else Side.LEFT,
                            modifier = Modifier
                                .weight(1f)
                                .align(Alignment.Bottom)
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    else {
                        // A non-binaural group shows the left device if present, else the right
                        // one, and nothing when both are null. With a single weight the image
                        // spans the whole row. device.side must be non-null at this point.
                        val device = group.leftDevice ?: group.rightDevice
                        if (device != null) {
                            AllDevicesImageView(device = device,
                                side = device.side!!,
                                modifier = Modifier.weight(1f)
                            )
                        }
                    }
                }
                Column(horizontalAlignment = Alignment.Start, modifier = Modifier
                    .zIndex(2f)
                    .align(Alignment.CenterEnd))
                {
                    Icon(
                        if (leftToRight) Icons.Default.KeyboardArrowRight else Icons.Default.KeyboardArrowLeft,
                        contentDescription = "EditGroupButton",
                        tint = Color.Gray,
                    )
                    // The column is the 24 dp icon plus a 20 dp spacer, 44 dp in all. When it is
                    // centred on the box, the icon's centre sits 10 dp above the box's vertical
                    // centre.
                    SpacerH(20.dp)
                }
            }

            Box(modifier = Modifier
                .background(Color.White)
                .padding(8.dp)
            )
            {
                Row(verticalAlignment = Alignment.Top)
                {
                    SpacerW(5.dp)
                    Text(
                        text = group.customName,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        fontSize = 14.sp,
                    )

                    // RoundedCornerShape(15) is 15 percent corners. clip comes before border and
                    // background, so the fill and the click ripple stay inside the rounded shape.
                    // minWidth 100 dp keeps the button the same width for both labels.
                    Box(modifier = Modifier
                        .sizeIn(minWidth = 100.dp)
                        .clip(RoundedCornerShape(15))
                        .border(
                            width = 1.dp, color = AbTeal, shape = RoundedCornerShape(15)
                        )
                        .background(if (isCurrentGroupSelected) AbTeal else Color.White)
                        .clickable(onClick = { model.selectGroup(group) })
                    )
                    {
                        Row(
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier
                                .align(Alignment.Center)
                                .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                        )
                        {
                            SpacerW(10.dp)
                            // The colours invert with selection: white text on teal when current,
                            // teal text on white otherwise.
                            Text(
                                text = if (isCurrentGroupSelected) stringResource(R.string.txt_current) else stringResource(R.string.txt_select),
                                color = if (isCurrentGroupSelected) Color.White else AbTeal,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                            SpacerW(10.dp)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AllDevicesImageView(device: InternalDevice?, side: Side, modifier: Modifier = Modifier) {
    val leftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight
    // Bottom arrangement plus a 90 dp minimum height keeps images of different sizes standing on a
    // shared baseline.
    Column(
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .heightIn(min = 90.dp)
            .fillMaxWidth(),
    ) {
        // When a device is given, its deviceImage must be non-null. A null device falls back to
        // the missing-device drawable at a fixed 80 dp.
        Image(
            painter = painterResource(if (device != null) device.deviceImage!! else R.drawable.ic_missing_device),
            contentDescription = stringResource(R.string.hd_icon),
            modifier = Modifier
                // deviceImageSize is a percentage of 100.dp
                .requiredSize(if (device != null) 100.dp / 100f * device.deviceImageSize else 80.dp)
                .graphicsLayer(rotationY = if (side == Side.LEFT) 0f else 180f),
            alignment = if (leftToRight) Alignment.BottomEnd else Alignment.BottomStart
        )
    }
}
