/*
 * Draws one tappable row in a device list: a checked or unchecked icon, then the device's
 * Bluetooth name above its grey serial number. The icon and its spoken description both come from
 * comparing the device's serial number with activeSerialNumber. The row keeps no state, so the
 * caller must pass a new activeSerialNumber after onSelect for the icon to change.
 */
package com.zenvitra.palma.activities.devices.subview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.zenvitra.palma.R
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.models.InternalDevice

@Composable
fun ChangeDeviceSelectableRow(
    device: InternalDevice,
    activeSerialNumber: String,
    onSelect: (InternalDevice) -> Unit
) {
    // Padding comes before clip and clickable, so the 5dp side margins stay outside the tap area,
    // and clipping before clickable keeps the press ripple inside the 10dp rounded corners.
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 62.dp)
            .padding(start = 5.dp, end = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable { onSelect(device) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        SpacerW(size = 10.dp)
        // Matching uses exact string equality, so a serial differing only in case or whitespace
        // shows as unselected.
        Image(
            painter = painterResource(
                id = if (activeSerialNumber == device.serialNumber) R.drawable.ic_checked
                else R.drawable.ic_unchecked
            ), contentDescription = stringResource(
                id = if (activeSerialNumber == device.serialNumber) R.string.device_selected
                else R.string.device_not_selected
            ),
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterVertically)
        )
        SpacerW(size = 10.dp)
        // weight(1f) gives the text column all width left after the icon and spacers.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
        ) {
            // The caller must supply a non-null bluetoothName; a null throws NullPointerException
            // during composition.
            Text(
                text = device.bluetoothName!!,
                style = MaterialTheme.typography.labelLarge
            )
            Text(
                text = device.serialNumber,
                color = Color.Gray,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
