/*
 * Small composables for the group editing screens: a snack telling that a new device was selected,
 * and text labels for a button and menu items. Four of the labels show txt_forget and one shows
 * txt_select; only the button label sets its own size and weight.
 */
package com.zenvitra.palma.activities.devices

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvitra.palma.R
import com.zenvitra.palma.controls.SnackBarItemView
import com.zenvitra.palma.models.SnackBarItem
import com.zenvitra.palma.models.enums.SnackBarItemType

/**
 * The snack shown after another device was selected for a side of the group.
 */
@Composable
internal fun snackBarItem() {
    // Width stays within 250 to 500 dp, with 5 dp of padding above and below.
    SnackBarItemView(
        SnackBarItem(stringResource(R.string.new_device_selected), 0, SnackBarItemType.INFO),
        Modifier
            .padding(top = 5.dp, bottom = 5.dp)
            .widthIn(min = 250.dp, max = 500.dp)
    )
}

@Composable
internal fun removeAllButtonLabel() {
    // 16 sp semibold; the menu labels keep the ambient text style.
    Text(text = stringResource(R.string.txt_forget), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun deleteDeviceMenuLabel() {
    Text(text = stringResource(R.string.txt_forget))
}

@Composable
internal fun forgetDeviceMenuLabel() {
    Text(text = stringResource(R.string.txt_forget))
}

@Composable
internal fun removeFromGroupMenuLabel() {
    // Shows txt_select, the only label here that is not txt_forget.
    Text(text = stringResource(R.string.txt_select))
}

@Composable
internal fun forgetMenuLabel() {
    Text(text = stringResource(R.string.txt_forget))
}
