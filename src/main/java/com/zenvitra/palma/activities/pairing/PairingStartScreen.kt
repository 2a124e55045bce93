/*
 * Renders the screen that starts device pairing: a heading, help text, an animation, a start
 * button and a link to device instructions, all in a white column whose middle part scrolls. Two
 * local flags drive the overlays. The start button passes the setter of the permission-dialog flag
 * to the view model's navigate command, so the model decides when that dialog appears. The
 * instructions link sets the help-popup flag. Both overlays are composed after the main column,
 * and each one reads its flag and gets its setter so it can close itself.
 */
package com.zenvitra.palma.activities.pairing

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.AlertItem
import com.zenvitra.palma.controls.LottieAnimationBox
import com.zenvitra.palma.controls.PageHeader
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbOrange
import com.zenvitra.palma.viewmodels.pairing.PairingStartScreenViewModel

@ExperimentalComposeUiApi
@Composable
fun PairingStartScreen(model: PairingStartScreenViewModel = viewModel()) {

    val textPadding = dimensionResource(R.dimen.textPadding)
    // Destructured as a value and a setter, so the setter can be handed to the view model's
    // command and the dialog as a plain callback. It is kept with remember rather than
    // rememberSaveable, so it resets to false if the activity is recreated.
    val (showAlertDialog, setShowAlertDialog) = remember { mutableStateOf(false) }
    val (showHelpPopup, setShowHelpPopup) = remember { mutableStateOf(false) }

    val scrollState = rememberScrollState()
    // Shared vertical gap in dp. The `sp.dp` calls below read this local Float, while `15.sp` and
    // the like still use the Compose unit extension on Int.
    val sp = 15f

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {

        SetSystemBarColor(Color.White)

        // Because enabled is false, this handler is registered but does not take the system back
        // press. Only the top bar's action reaches checkAndGoBack.
        BackHandler(false) { model.checkAndGoBack() }

        // Layout direction for the bar comes from the shared system status service, not from the
        // composition's LayoutDirection.
        TopBar(isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight) {
            model.checkAndGoBack()
        }

        // weight(1f) gives this column the height left below the top bar. verticalScroll lets the
        // content scroll when it is taller than that height.
        Column(
            modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .fillMaxSize()
                .verticalScroll(scrollState)
                .weight(1f)
        ) {

            // Heading
            PageHeader(R.string.pair_hd)
            SpacerH(sp.dp)

            // Content
            Text(
                stringResource(R.string.pairing_start_help),
                fontSize = 15.sp,
                style = MaterialTheme.typography.bodyMedium
            )

            // This spacer and the one below the animation have equal weight, so any free height is
            // split evenly above and below the illustration.
            Spacer(Modifier.weight(1f, true))

            // Illustration
            LottieAnimationBox(
                isActive = true,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(260.dp),
                R.raw.info_sp
            )

            Spacer(Modifier.weight(1f, true))

            // Start pairing button
            Button(
                onClick = { model.navigateToDiscoveryCommand.execute(setShowAlertDialog) },
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.buttonHeight))
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(8.dp),
                enabled = model.navigateToDiscoveryCommand.canExecute
            ) {
                Text(text = stringResource(id = R.string.start_pairing), fontSize = 17.sp)
            }
            SpacerH(sp.dp)

            // Show instructions for the given device
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(text = stringResource(id = R.string.need_more_help), fontSize = 13.sp, lineHeight = 22.sp)
                SpacerW(5.dp)
                Text(
                    text = stringResource(id = R.string.see_device_instructions),
                    fontSize = 13.sp,
                    lineHeight = 22.sp,
                    textDecoration = TextDecoration.Underline,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.clickable {
                        // Only raises the flag. The popup composed at the end of the screen reacts
                        // to it.
                        setShowHelpPopup(true)
                    },
                )

            }

            SpacerH(sp.dp)

        }

    }

    // Composed outside the main column and driven only by the flag. Nothing shows until the
    // navigate command sets it to true.
    MissingPermissionsDialog(showAlertDialog, setShowAlertDialog, model)

    DeviceInstructionsPopup(showHelpPopup, setShowHelpPopup)

}

/**
 * Shows a warning dialog while showAlertDialog is true. Dismissing it by tapping outside, or
 * tapping either button, clears the flag through the setter; the confirm button also calls
 * openAppSettings afterwards. The body adds one orange AlertItem for each permission the model
 * reports as permanently disabled. If neither is disabled, the body is an empty column under the
 * title.
 */
@Composable
private fun MissingPermissionsDialog(
    showAlertDialog: Boolean,
    setShowAlertDialog: (Boolean) -> Unit,
    model: PairingStartScreenViewModel
) {
    if (showAlertDialog) {
        AlertDialog(
            onDismissRequest = { setShowAlertDialog(false) },
            confirmButton = {
                TextButton(
                    onClick = {
                        setShowAlertDialog(false)
                        model.openAppSettings()
                    }
                ) {
                    Text(stringResource(R.string.open_settings))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        setShowAlertDialog(false)
                    }
                ) {
                    Text(stringResource(R.string.dismiss))
                }
            },
            title = {
                Row {
                    // Literal content description, not read from string resources, so screen
                    // readers hear it untranslated.
                    Icon(Icons.Default.Warning, contentDescription = "Warning")
                    Spacer(Modifier.size(16.dp))
                    Text(stringResource(R.string.missing_permissions))
                }
            },
            text = {
                Column() {
                    // The two checks are independent, so when GPS and nearby-devices access are
                    // both disabled, both items are listed, GPS first.
                    if (model.isGpsAccessPermanentlyDisabled) {
                        AlertItem(
                            stringResource(R.string.gps_permission_missing),
                            stringResource(R.string.gps_permission_missing_description),
                            Modifier,
                            AbOrange
                        )
                    }

                    if (model.isFindNearByDevicesAccessPermanentlyDisabled) {
                        AlertItem(
                            stringResource(R.string.findnearbydevice_permission_missing),
                            stringResource(R.string.findnearbydevice_permission_missing_description),
                            Modifier,
                            AbOrange
                        )
                    }
                }
            },
            containerColor = Color.White
        )
    }
}
