/*
 * Shows a settings screen that explains how to prepare for an impedance measurement and lets the
 * user start one. On its first composition it starts monitoring through the view model. It then
 * reads the consent flag, the monitoring state, the availability flag and the start command's
 * canExecute to pick one status message and to enable or disable the start button. The back button
 * in the top bar calls model.navigateBack, and tapping the link in the status message calls
 * model.openIfu. GuidanceRow lays out each icon-and-text tip.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.ui.theme.AbOrange
import com.zenvitra.palma.viewmodels.impedances_measurement.ImpedancesMeasurementStartScreenViewModel

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Marking the function with this opt-in marker means every caller must also opt in to the
 * experimental Compose UI API.
 */
@ExperimentalComposeUiApi
@Composable
fun ImpedancesMeasurementStartScreen(
    model: ImpedancesMeasurementStartScreenViewModel = viewModel()
) {
    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)
    val textPadding = dimensionResource(id = R.dimen.textPadding)
    val state = rememberScrollState()

    SetSystemBarColor(Color.White)

    // The key is a constant, so the effect runs once each time the screen enters composition and
    // is not relaunched on recomposition.
    LaunchedEffect(true) {
        // NonCancellable lets startMonitoring finish even if the screen leaves composition and the
        // effect's scope is cancelled partway through the call.
        withContext(NonCancellable) {
            model.startMonitoring()
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {

        // The enabled argument is false, so this handler does not intercept system back presses
        // and they go to the next registered handler.
        BackHandler(false) {
            model.navigateBack()
        }
        // The layout direction comes from the shared system status service, and the top bar's back
        // action goes to the same navigateBack as the handler above.
        TopBar(
            isLTR = ServiceRepository.Companion.shared.systemStatusService.isLeftToRight,
        ) { model.navigateBack() }

        Column(
            Modifier
                .fillMaxSize()
                .padding(start = textPadding, end = textPadding)
                .verticalScroll(state)
        ) {
            SpacerH(10.dp)
            Text(stringResource(R.string.impedances_measurement_title), Modifier.fillMaxWidth(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            SpacerH(20.dp)
            Text(stringResource(R.string.impedances_guidance1), Modifier.fillMaxWidth(), lineHeight = 22.sp)
            SpacerH(30.dp)
            Text(stringResource(R.string.txt_please_note), Modifier.fillMaxWidth(), fontWeight = FontWeight.Bold, lineHeight = 22.sp)
            SpacerH(30.dp)

            Column(Modifier.fillMaxWidth().padding(start = 10.dp, end = 30.dp), horizontalAlignment = Alignment.Start) {
                GuidanceRow(R.drawable.ic_headpiece, 45.dp, stringResource(R.string.impedances_guidance3))
                SpacerH(35.dp)
                GuidanceRow(R.drawable.ic_internet, 25.dp, stringResource(R.string.impedances_guidance5))
                SpacerH(35.dp)
                GuidanceRow(R.drawable.ic_muted, 25.dp, stringResource(R.string.impedances_guidance4))

            }

            // With fill set to false, the weight lets the spacer take leftover column space
            // without being forced to fill it. Its own preferred height is 30 dp.
            Spacer(Modifier.weight(1f, false).height(30.dp))

            // Only the first matching branch is used. With consent and an executable command, the
            // guidance message shows. With consent, a non-executable command and a state other
            // than RUNNING, "checking devices" shows. The third branch can therefore match only
            // when the state is RUNNING and the measurement is available, and it shows nothing. No
            // consent, or RUNNING without availability, falls through to the not-supported
            // message.
            if (model.startImpedancesMeasurementCommand.canExecute == true &&
                model.isConsentGiven
            ) {
                // Informative Messages
                Text(
                    stringResource(R.string.impedances_guidance6),
                    Modifier
                        .widthIn(min = 250.dp, max = 500.dp)
                        .fillMaxWidth(),
                    color = AbBlack,
                    fontSize = 13.sp,
                    lineHeight = 22.sp
                )
            } else if (model.monitoringServiceState != MonitoringServiceState.RUNNING && model.isConsentGiven) {
                Text(
                    stringResource(R.string.checking_devices),
                    color = AbBlack,
                    fontSize = 13.sp,
                )
            } else if (model.isConsentGiven && (model.monitoringServiceState != MonitoringServiceState.RUNNING || model.isImpedancesMeasurementAvailable)) {
                // Measurement available: no message
            } else {
                // The string is built as the black not-supported text, a space, and then bold
                // underlined link text. Only the link text is tagged "URL" with the IFU link
                // string as its annotation.
                val value = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = AbBlack)) {
                        append(stringResource(R.string.service_not_supported_by_devices))
                        append(" ")
                        pushStringAnnotation(
                            tag = "URL",
                            annotation = stringResource(R.string.ifu_link)
                        )
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(R.string.please_visit_learn_more))
                        }
                        // pop closes the "URL" annotation range, so the annotation covers just the
                        // link text and not anything appended later.
                        pop()
                    }
                }

                Row(
                    modifier = Modifier.widthIn(min = 250.dp, max = 500.dp).fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Default.Info,
                        contentDescription = "",
                        tint = AbOrange
                    )
                    SpacerW(10.dp)
                    // Each tap looks up "URL" annotations at the tapped character offset. Only
                    // taps that land inside the link span find one and call openIfu. The
                    // annotation's value is not passed on.
                    ClickableText(
                        modifier = Modifier,
                        text = value,
                    ) { offset ->
                        value.getStringAnnotations(
                            tag = "URL",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let { model.openIfu() }
                    }
                }
            }

            // Button
            SpacerH(20.dp)
            // The button needs both consent and an executable command to be enabled. Clicks are
            // bound directly to the command's execute method.
            Button(
                onClick = model.startImpedancesMeasurementCommand::execute,
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(alignment = Alignment.CenterHorizontally),
                enabled = model.isConsentGiven && model.startImpedancesMeasurementCommand.canExecute,
                shape = RoundedCornerShape(8.dp),
            ) { Text(stringResource(R.string.impedances_start_measurement_button)) }
            SpacerH(10.dp)
        }

    }
}

/**
 * Centers each icon, drawn at the given size, inside a fixed 45 dp box. A 25 dp icon and a 45 dp
 * icon therefore take the same width, so the text of every tip starts at the same horizontal
 * offset.
 */
@Composable
private fun GuidanceRow(
    resId: Int,
    size: Dp,
    text: String
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        Box(modifier = Modifier.size(45.dp), contentAlignment = Alignment.TopStart) {
            Image(
                painterResource(resId),
                "",
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(size),
                alignment = Alignment.Center
            )
        }
        // The 10 dp gap sits after the fixed-width box, so the text offset does not depend on the
        // icon size.
        SpacerW(10.dp)
        Text(text, lineHeight = 22.sp)
    }
}
