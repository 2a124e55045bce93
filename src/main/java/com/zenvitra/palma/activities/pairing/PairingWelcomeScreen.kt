/*
 * Composes the pairing welcome screen: a fixed heading and tip at the top, then a scrollable area
 * that fills the remaining height and holds an animated illustration, a pairing button and an
 * instruction line with a tappable guide link. User actions go to the view model: a long press on
 * the heading calls startDemoMode, the button runs navigateToPairingStartCommand, and a tap on the
 * link text calls openExternalGuide. The illustration's visibility is local remembered state that
 * a launched effect flips once, so its entry animation plays when the screen first appears.
 * SetSystemBarColor is given white to match the background.
 */
package com.zenvitra.palma.activities.pairing

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.viewmodels.PairingWelcomeScreenViewModel
import kotlinx.coroutines.delay

/**
 * Any composable that calls this one must also opt in to the experimental animation API.
 */
@ExperimentalAnimationApi
@Composable
fun PairingWelcomeScreen(model: PairingWelcomeScreenViewModel = viewModel()) {
    val textPadding = dimensionResource(R.dimen.textPadding)
    val buttonHeight = dimensionResource(R.dimen.buttonHeight)

    // Starts false so AnimatedVisibility sees a change from hidden to visible and runs its enter
    // transition. If it started true, the image would appear without the fade and scale. Because
    // of remember, it flips only once each time the screen enters composition.
    val isVisible = remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    SetSystemBarColor(Color.White)

    // Start the entry animation right after the first composition
    LaunchedEffect(true) {
        // The key true never changes, so this effect runs once per entry into composition. It
        // waits 10 ms before setting the flag.
        delay(10)
        isVisible.value = true
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // STATIC ELEMENTS START
        SpacerH(15.dp)

        // A long press on the title starts the demo mode with simulated devices.
        Text(
            text = stringResource(R.string.welcome_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding)
                .pointerInput(Unit) { detectTapGestures(onLongPress = { model.startDemoMode() }) },
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )

        SpacerH(5.dp)

        Text(
            text = stringResource(R.string.welcome_screen_tip_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, top = 25.dp, end = textPadding),
            style = MaterialTheme.typography.bodyMedium
        )
        // STATIC ELEMENTS END

        // DYNAMIC ELEMENTS START
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .weight(1f)
                .verticalScroll(scrollState)
        ) {
            // This spacer and the one below the image have the same weight, 1f, so any space that
            // weighting gives them is split evenly above and below the image.
            Spacer(modifier = Modifier.weight(1f, fill = true))

            AnimatedVisibility(
                visible = isVisible.value,
                enter = fadeIn() + scaleIn()
            ) {
                AbImage(
                    id = R.drawable.pairing_start_icon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 5.dp)
                        .fillMaxWidth()
                )
            }

            Spacer(modifier = Modifier.weight(1f, fill = true))

            // The button fills the width, clamped to between 250 and 500 dp, and is centred. Taps
            // call execute through a bound reference. Because enabled reads canExecute, the button
            // cannot be tapped while the command says it cannot run.
            Button(
                onClick = model.navigateToPairingStartCommand::execute,
                modifier =
                Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(Alignment.CenterHorizontally),
                enabled = model.navigateToPairingStartCommand.canExecute,
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(textAlign = TextAlign.Center, text = stringResource(R.string.pair_new_device))
            }

            SpacerH(15.dp)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(min = 250.dp, max = 500.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Builds one styled string: the how-to text in AbBlack, a space, then the bold,
                // underlined guide text. Only the guide text is wrapped in a "URL" annotation.
                val instructionText = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = AbBlack)) {
                        append(stringResource(R.string.how_to_use_app))
                        append(" ")
                        // The annotation's value is empty. Only its tag and range matter, because
                        // the click handler checks that the annotation is present and never reads
                        // its value.
                        pushStringAnnotation("URL", "")
                        withStyle(
                            style = SpanStyle(
                                fontWeight = FontWeight.Bold,
                                textDecoration = TextDecoration.Underline
                            )
                        ) {
                            append(stringResource(R.string.see_user_guide))
                        }
                        // Closes the URL annotation, so its range ends where the guide text ends.
                        pop()
                    }
                }

                // The offset is the index of the tapped character. A query from offset to offset
                // returns only the annotations that cover that character. For example, if the
                // how-to text is 10 characters long, the guide text starts at offset 11. A tap at
                // offset 5 finds nothing and does nothing, while a tap at offset 12 opens the
                // guide.
                ClickableText(text = instructionText, onClick = { offset ->
                    instructionText.getStringAnnotations("URL", offset, offset).firstOrNull()?.let {
                        model.openExternalGuide()
                    }
                })
            }
            // Keeps 15 dp of space below the link when the content is scrolled to the bottom.
            SpacerH(15.dp)

        }
        // DYNAMIC ELEMENTS END
    }
}
