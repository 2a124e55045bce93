/*
 * Builds the checklist screen shown before a remote fitting appointment: three numbered
 * instructions and an image in a scrolling area, with a status line or warning card and a start
 * button fixed below it. Its state lives in RemoteFittingCheckScreenViewModel, which the screen
 * reads for read mode, RID presence, Wi‑Fi, battery and permission flags, and which receives taps
 * and back presses through its commands. Two local Boolean states control the requirements dialog
 * and the missing-permissions dialog. Their setters go to startCheckProcessCommand so the command
 * can open either dialog, and to the dialog composables so they can close them. When the screen
 * first enters composition, readRidAction runs once with the model.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.AlertItem
import com.zenvitra.palma.controls.NumberInCircle
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.ui.theme.AbLightGray
import com.zenvitra.palma.ui.theme.AbOrange
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingCheckScreenViewModel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Composable
fun RemoteFittingCheckScreen(model: RemoteFittingCheckScreenViewModel = viewModel()) {
    val buttonPadding = dimensionResource(R.dimen.buttonPadding)
    val textPadding = dimensionResource(R.dimen.textPadding)
    // Each pair holds the current flag, which is read during composition, and its setter, which is
    // passed to the command and to the dialogs. remember keeps the values across recompositions
    // but not across a configuration change, so an open dialog closes when the activity is
    // recreated.
    val (showAlertDialog, setShowAlertDialog) = remember { mutableStateOf(false) }
    val (showMissingPermDialog, setShowMissingPermDialog) = remember { mutableStateOf(false) }


    val scrollState = rememberScrollState()

    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        SetSystemBarColor(Color.White)

        // Because the key is the constant true, the block starts once when the screen enters
        // composition and never restarts on recomposition. NonCancellable lets readRidAction
        // finish even if the screen leaves composition and the effect's scope is cancelled.
        LaunchedEffect(true) {
            withContext(NonCancellable) {
                readRidAction(model)
            }
        }

        // The top bar button and the system back gesture, handled just below, both run
        // checkAndGoBackCommand, so the two ways of leaving the screen behave the same.
        TopBar(
            isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight,
            onButtonClicked = { model.checkAndGoBackCommand.execute() },
        )
        // While this composable is in composition it intercepts system back, so the command
        // decides whether and how to leave.
        BackHandler { model.checkAndGoBackCommand.execute() }

        // weight(1f) gives this column all the height left over after the top bar and the bottom
        // column. Only this part scrolls, and the start button stays on screen however long the
        // instructions are.
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .weight(1f)
        ) {
            Text(
                stringResource(R.string.before_appointment),
                Modifier.padding(start = textPadding),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            SpacerH(30.dp)

            // The 60 dp end padding keeps the instruction text narrower than the heading above it.
            Column(Modifier.padding(start = textPadding, end = 60.dp)) {
                // The number passed in is shown in the circle and also sets that circle's
                // animation delay in InfoRow, so the order here controls the stagger.
                InfoRow(
                    number = 1,
                    text = stringResource(R.string.rem_fitting_info3),
                )

                SpacerH(30.dp)

                InfoRow(
                    number = 2,
                    text = stringResource(R.string.rem_fitting_info2),
                )

                SpacerH(30.dp)

                InfoRow(
                    number = 3,
                    text = stringResource(R.string.rem_fitting_info4),
                )
            }

            Image(
                painter = painterResource(R.drawable.rf_checklist),
                contentDescription = stringResource(R.string.img_dsk_check_list),
                Modifier
                    .align(CenterHorizontally)
                    .width(380.dp)
                    .height(311.dp)
            )
        }
        Column {
            // There are three cases. While devices are being read, only the status text appears.
            // After reading, if RIDs are absent, the warning card with the learn-more link
            // appears. After reading, if RIDs are present, nothing is shown above the button.
            if (model.isInReadMode)
                Text(
                    stringResource(R.string.checking_devices),
                    Modifier.padding(start = textPadding, end = textPadding, bottom = 5.dp),
                    fontSize = 13.sp,
                    color = AbBlack
                )
            else  if (!model.isInReadMode && !model.areRIDPresents) {
                Column(Modifier.padding(start = textPadding, end = textPadding)) {
                    // widthIn clamps the row between 250 and 500 dp before fillMaxWidth expands
                    // it. On a wide tablet the card stops at 500 dp. On a narrow phone it still
                    // claims at least 250 dp.
                    Row(
                        Modifier
                            .widthIn(250.dp, 500.dp)
                            .background(LightGrayBackground)
                            .padding(5.dp)
                            .fillMaxWidth()
                    ) {
                        Icon(
                            Icons.Default.Info,
                            "",
                            tint = AbOrange,
                        )
                        SpacerW(10.dp)
                        Column{
                            Text(
                                stringResource(R.string.remote_support_not_available_description),
                                Modifier,
                                fontSize = 15.sp,
                                lineHeight = 20.sp,
                                color = AbBlack,
                            )

                            // Only this underlined line is clickable, and tapping it calls
                            // model.openIfu().
                            Text(
                                stringResource(R.string.txt_learn_more_capital),
                                Modifier
                                    .clickable { model.openIfu() },
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold,
                                lineHeight = 20.sp,
                                color = AbBlack,
                                textDecoration = TextDecoration.Underline,
                            )
                            SpacerH(5.dp)
                        }
                    }
                }
                SpacerH(10.dp)
            }
            // The arguments are positional: onClick, modifier, then enabled. The button is enabled
            // only when reading has finished and the command reports it can execute. The click
            // wraps both dialog setters in ShowDialogReferences, so the command, not this screen,
            // chooses which dialog to open.
            Button(
                { model.startCheckProcessCommand.execute(ShowDialogReferences(setShowAlertDialog, setShowMissingPermDialog)) },
                Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .padding(start = buttonPadding, end = buttonPadding)
                    .align(CenterHorizontally),
                (!model.isInReadMode && model.startCheckProcessCommand.canExecute),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.start_checks_capitalized),
                    fontWeight = FontWeight(500),
                    fontSize = 16.sp,
                    style = TextStyle(color = Color.White, lineHeight = 16.sp, letterSpacing = (-0.28).sp),
                )
            }

            SpacerH(25.dp)
            // Both dialogs live inside the bottom column, but a material3 AlertDialog draws in its
            // own window, so where they sit does not change the layout. Each one renders nothing
            // while its flag is false.
            RequirementsDialog(showAlertDialog, setShowAlertDialog, model)
            MissingPermissionsDialog(showMissingPermDialog, setShowMissingPermDialog, model)
        }
    }
}

/**
 * Shows a warning dialog while showAlertDialog is true. Its body lists the Wi‑Fi problem and
 * low-battery problems taken from the model's flags. Cancel and outside dismissal only clear the
 * flag. Continue uses the handler returned by RequirementsCheckPermissions.
 */
@Composable
private fun RequirementsDialog(
    showAlertDialog: Boolean,
    setShowAlertDialog: (Boolean) -> Unit,
    model: RemoteFittingCheckScreenViewModel
) {
    if (showAlertDialog) {
        // RequirementsCheckPermissions is called during composition, whenever this button
        // recomposes, and its result becomes the click handler. Anything it does directly, rather
        // than in the returned handler, runs without a tap.
        AlertDialog(
            onDismissRequest = { setShowAlertDialog(false) },
            confirmButton = {
                TextButton(
                    onClick = RequirementsCheckPermissions(setShowAlertDialog, model)) {
                    Text(
                        text = stringResource(R.string.txt_continue_capitalized),
                        style = TextStyle(
                            lineHeight = 19.sp,
                            color = Color.Black)
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { setShowAlertDialog(false) }) {
                    Text(
                        text = stringResource(R.string.txt_cancel),
                        style = TextStyle(
                            lineHeight = 19.sp,
                            fontWeight = FontWeight.Bold,
                            color = AbOrange)
                    )
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.txt_warning),
                    style = TextStyle(
                        lineHeight = 24.sp,
                        color = Color.Black)
                )
            },
            text = {
                Column {
                    //wifi status
                    if (model.isWifiNotConnected)
                        AlertItem(
                            text = stringResource(R.string.you_wifi_is_off),
                            description = stringResource(R.string.you_wifi_is_off_description),
                            tint = AbOrange
                        )

                    //HD battery indicator
                    if (model.isLeftBatteryLow && model.isRightBatteryLow)
                    {
                        // This branch runs only when both sides are low. A single combined item
                        // replaces the two per-side items, so the user sees one warning instead of
                        // two.
                        SpacerH(10.dp)
                        AlertItem(
                            text = stringResource(R.string.both_hd_below_20),
                            description = stringResource(R.string.both_hd_below_20_description),
                            tint = AbOrange
                        )
                    }
                    else{
                        // This is reached when at most one side is low, so at most one of the two
                        // items below appears. For example, with the left side low and the right
                        // side fine, only the left item shows.
                        if (model.isLeftBatteryLow)
                        {
                            SpacerH(10.dp)
                            AlertItem(
                                text = stringResource(R.string.left_hd_below_50),
                                description = stringResource(R.string.hd_below_50_description),
                                tint = AbOrange
                            )
                        }

                        // The right item reuses the same description string as the left one and
                        // differs only in its title.
                        if (model.isRightBatteryLow)
                        {
                            SpacerH(10.dp)
                            AlertItem(
                                text = stringResource(R.string.right_hd_below_50),
                                description = stringResource(R.string.hd_below_50_description),
                                tint = AbOrange
                            )
                        }
                    }
                }
            },
            containerColor = Color.White
        )
    }
}

@Composable
private fun MissingPermissionsDialog(
    showAlertDialog: Boolean,
    setShowAlertDialog: (Boolean) -> Unit,
    model: RemoteFittingCheckScreenViewModel
) {
    // Dismissing or cancelling only clears the flag. Only OK opens the permission settings.
    if (showAlertDialog) {
        // As in the requirements dialog, MissingPermissionsOpenSettings runs during composition
        // and its return value serves as the OK handler.
        AlertDialog(
            onDismissRequest = { setShowAlertDialog(false) },
            confirmButton = {
                TextButton(
                    onClick = MissingPermissionsOpenSettings(setShowAlertDialog, model)) {
                    Text(
                        text = stringResource(R.string.ok),
                        style = TextStyle(
                            lineHeight = 19.sp,
                            color = Color.Black)
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = { setShowAlertDialog(false) }) {
                    Text(
                        text = stringResource(R.string.txt_cancel),
                        style = TextStyle(
                            lineHeight = 19.sp,
                            fontWeight = FontWeight.Bold,
                            color = AbOrange)
                    )
                }
            },
            title = {
                Text(
                    text = stringResource(R.string.txt_warning),
                    style = TextStyle(
                        lineHeight = 24.sp,
                        color = Color.Black)
                )
            },
            text = {
                Column {
                    // The heading always appears. Below it, each missing permission adds its own
                    // item independently, so any combination of the three can show. If no flag is
                    // set, only the heading remains.
                    Text( text = stringResource(R.string.txt_permission_required))
                    SpacerH(5.dp)

                    //microphone permission
                    if (model.isMicPermissionMissing)
                        // Unlike the Wi‑Fi item in the requirements dialog, these items carry no
                        // spacer between them.
                        AlertItem(
                            text = stringResource(R.string.mic_permission_missing),
                            description = stringResource(R.string.mic_permission_missing_description),
                            tint = AbOrange
                        )

                    //camera permission
                    if (model.isCameraPermissionMissing)
                        AlertItem(
                            text = stringResource(R.string.camera_permission_missing),
                            description = stringResource(R.string.camera_permission_missing_description),
                            tint = AbOrange
                        )

                    //read phone state
                    if (model.isReadPhoneStateMissing)
                        AlertItem(
                            text = stringResource(R.string.read_phone_state_permission_missing),
                            description = stringResource(R.string.read_phone_state_permission_missing_description),
                            tint = AbOrange
                        )
                }
            },
            containerColor = Color.White
        )
    }
}

/**
 * Draws one numbered instruction: a circle holding the number, then the paragraph beside it.
 * Callers pass only number and text, so modifier keeps its default.
 */
@Composable
private fun InfoRow(number: Int, text: String, modifier: Modifier = Modifier) {
    // Arrangement.Center has visible effect only when the row has spare width. With the long
    // paragraphs used here, the text usually fills the row.
    Row(modifier, verticalAlignment = CenterVertically, horizontalArrangement = Arrangement.Center) {
        // Number pill
        NumberInCircle(
            number.toString(),
            color = AbLightGray,
            delay = number * 30 + 200
        )
        // The delay grows by 30 per step from a base of 200, so numbers 1, 2 and 3 give 230, 260
        // and 290, and the circles animate in order.
        SpacerW(10.dp)

        //Text paragraph
        Text(text = text, lineHeight = 22.sp)
    }
}
