/*
 * Compose screen for the discovery step of pairing. On entry it asks the view model to start
 * discovery, and it shows a spinner whose active flag is true only while the pairing service state
 * is IN_DISCOVERY. Each discovered group appears as a bordered card listing its devices; tapping a
 * card hands that group to the view model and then navigates to pairing. A help line below the
 * list contains a tappable settings span that opens Bluetooth settings. Both the system back
 * gesture and the top bar button go through onBack, which stops discovery before navigating back.
 */
package com.zenvitra.palma.activities.pairing

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.PageHeader
import com.zenvitra.palma.controls.RightArrow
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpacerW
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.ui.theme.AbCardBorder
import com.zenvitra.palma.ui.theme.AbGray
import com.zenvitra.palma.ui.theme.AbLightTeal
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.pairing.DiscoveryScreenViewModel

@Composable
fun DiscoveryScreen(viewModel: DiscoveryScreenViewModel = viewModel()) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    val elementPadding = 10.dp

    // This remembered object is the LaunchedEffect key and nothing here ever changes it, so
    // discovery starts once per entry into composition, not on every recomposition.
    val started = remember { mutableStateOf(true) }

    val scrollState = rememberScrollState()

    Column(
        Modifier
            .background(Color.White)
            .fillMaxSize()
    ) {
        SetSystemBarColor(color = Color.White)

        // The effect runs in a coroutine when the screen first composes, and runs again only if
        // the screen leaves composition and re-enters, because the remembered key instance stays
        // the same across recompositions.
        LaunchedEffect(started) {
            viewModel.startDiscovery()
        }

        // Intercepts the system back action so it follows the same stop-then-navigate path as the
        // top bar button, and discovery does not keep running after the screen is left.
        BackHandler {
            onBack(viewModel)
        }
        TopBar(
            isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight,
            onButtonClicked = { onBack(viewModel) }
        )
        Column(
            Modifier
                .fillMaxSize()
                .padding(start = textPadding, end = textPadding)
        ) {
            PageHeader(R.string.txt_searching)
            Text(
                text = stringResource(R.string.looking_for_hd),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 25.dp)
            )
            SpacerH(size = 70.dp)
            SpinnerProgress(
                viewModel.serviceState == PairingServiceState.IN_DISCOVERY,
                AbTeal,
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(90.dp)
            )
            SpacerH(size = 40.dp)
            Text(
                text = stringResource(R.string.devices_found),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.bodySmall
            )
            SpacerH(size = elementPadding)
            // weight(1f) gives the scrolling column the height left over after the header, spinner
            // and label, so long device lists scroll and the help row below them scrolls with
            // them.
            Column(
                Modifier
                    .verticalScroll(scrollState)
                    .weight(1f)
                    .align(Alignment.CenterHorizontally)
            ) {
                // Each group produces one clickable card followed by a spacer; an empty list
                // leaves only the help row visible.
                viewModel.discoveredGroups.forEach { group ->
                    DiscoveredDeviceRow(
                        group,
                        Modifier.clickable {
                            // The group is handed to the view model before navigation is
                            // requested, so the pairing step is started with that group already
                            // chosen.
                            viewModel.pairGroup(group)
                            viewModel.navigateToPairing()
                        }
                    )
                    SpacerH(elementPadding)
                }
                SpacerH(elementPadding)
                Row(
                    Modifier
                        .fillMaxWidth()
                        .widthIn(250.dp, 500.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    val instructionText = buildAnnotatedString {
                        withStyle(style = SpanStyle(color = AbGray)) {
                            append(stringResource(R.string.discovery_screen_help))
                            append(" ")
                            // The click handler checks only for the "URL" tag, so the annotation's
                            // value is never read.
                            pushStringAnnotation(tag = "URL", annotation = "")
                            withStyle(
                                style = SpanStyle(
                                    fontWeight = FontWeight.Bold,
                                    textDecoration = TextDecoration.Underline
                                )
                            ) {
                                append(stringResource(R.string.go_to_settings))
                            }
                            // Closing the annotation here limits the clickable range to the bold,
                            // underlined settings text; taps on the preceding help sentence find
                            // no annotation.
                            pop()
                        }
                    }
                    // offset is the character index that was tapped; querying the range from
                    // offset to offset returns the annotations that cover that character, and a
                    // tap outside the settings span gets an empty list, so nothing happens.
                    ClickableText(text = instructionText, onClick = { offset ->
                        // Check if the click is on any text annotation
                        val clicked = instructionText.getStringAnnotations("URL", offset, offset).firstOrNull()
                        if (clicked != null) viewModel.openBtSettings()
                    })
                }
                SpacerH(size = 20.dp)
            }
        }
    }

}

/**
 * Draws one discovered group as a bordered card with a device icon, the group's device names and a
 * direction arrow; the caller supplies the modifier that carries the click handler.
 */
@Composable
private fun DiscoveredDeviceRow(group: DiscoveredGroup, modifier: Modifier = Modifier) {
    val cardCornerRadius = 5.dp
    val cardShape = RoundedCornerShape(cardCornerRadius)
    // With zero elevation and a transparent container, the 1dp AbCardBorder border is the only
    // outline the card has.
    val cardElevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    val cardColors = CardDefaults.cardColors(containerColor = Color.Transparent)
    Card(
        modifier
            .widthIn(250.dp, 500.dp)
            .border(1.dp, AbCardBorder, RoundedCornerShape(cardCornerRadius))
            .fillMaxHeight(),
        cardShape,
        colors = cardColors,
        elevation = cardElevation
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.ic_hearing_device),
                contentDescription = stringResource(R.string.hd_icon),
                modifier = Modifier.align(Alignment.CenterVertically)
            )
            Column(
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
            ) {
                SpacerH(size = 5.dp)
                // sortedWith is stable and the second sort compares side name first and then
                // Bluetooth name, so that sort sets the final order; for example, devices (side
                // "R", "A") and (side "L", "B") are shown as "B" first, because "L" sorts before
                // "R".
                group.devices.sortedWith(DeviceSideOrderComparator())
                    .sortedWith(DeviceSideThenNameComparator(DeviceSideComparator()))
                    .forEach { d ->
                        val backgroundColor: Color by animateColorAsState(
                            targetValue = if (d.doFlash) AbLightTeal else Color.White,
                            finishedListener = {
                                d.doFlash = false
                            })
                        Text(
                            text = d.bluetoothName,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(backgroundColor),
                            style = MaterialTheme.typography.labelLarge
                        )
                        SpacerH(5.dp)
                    }
            }
            // The arrow receives the same left-to-right flag as the top bar, so its direction
            // matches the layout direction.
            RightArrow(
                ServiceRepository.shared.systemStatusService.isLeftToRight,
                Modifier.align(Alignment.CenterVertically)
            )
            SpacerW(15.dp)
        }
    }
}

/**
 * Both back paths call this, and discovery is stopped before navigating back so scanning does not
 * continue behind the previous screen.
 */
private fun onBack(viewModel: DiscoveryScreenViewModel) {
    viewModel.stopDiscovery()
    viewModel.navigateBack()
}
