/*
 * Builds the remote-fitting start screen as one scrolling white column: a header, a long
 * description, a centred illustration, a button that hands navigation to the view model, and a
 * sentence whose underlined second half opens an instruction popup. The link and the popup share a
 * single remembered boolean. Tapping the link sets it to true, and the popup gets both the value
 * and a setter so it can change it. A preview sets up navigation and the service repository, with
 * simulation mode on, before applying the app theme.
 */
package com.zenvitra.palma.activities.remote_fitting

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteSupportInstructionPopup
import com.zenvitra.palma.common.DefaultLogger
import com.zenvitra.palma.compositions.LocalUIController
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.helpers.NavigationHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbBlack
import com.zenvitra.palma.ui.theme.PalmaTheme
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingStartScreenViewModel
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.galvemex.mobilesdk.requiredinterface.Logger

/**
 * The model defaults to viewModel(), which returns the instance scoped to the current
 * ViewModelStoreOwner, so recompositions reuse the same model instead of creating new ones.
 */
@ExperimentalComposeUiApi
@Composable
fun RemoteFittingStartScreen(
    model: RemoteFittingStartScreenViewModel = viewModel()
) {
    // The popup flag lives in remember, so it survives recomposition but is reset to false if the
    // composition is recreated, for example after a configuration change.
    var showDialog by remember { mutableStateOf(false) }
    // This state backs the verticalScroll modifier, so content taller than the screen can scroll
    // rather than being clipped.
    val scrollState = rememberScrollState()

    // Sizes come from dimension resources, so they follow whatever values the resource qualifiers
    // supply for the device.
    val buttonHeight = dimensionResource(R.dimen.buttonHeight)
    val buttonPadding = dimensionResource(R.dimen.buttonPadding)
    val textPadding = dimensionResource(R.dimen.textPadding)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SetSystemBarColor(Color.White)

        SpacerH(20.dp)
        Text(
            stringResource(R.string.remote_support_header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            textAlign = TextAlign.Start,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.headlineSmall
        )
        SpacerH(30.dp)

        Text(
            stringResource(R.string.remote_support_long_description),
            modifier = Modifier
                .padding(start = textPadding, end = textPadding),
            lineHeight = 22.sp
        )

        Spacer(Modifier.height(20.dp).weight(1f))

        // align(CenterHorizontally) overrides the column's Start alignment for this child only, so
        // the fixed 356 by 258 dp image is centred while the texts stay start-aligned.
        Image(painter = painterResource(R.drawable.rf_start),
            contentDescription = stringResource(R.string.txt_placeholder),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(356.dp)
                .height(258.dp))

        Spacer(Modifier.height(10.dp).weight(1f))

        val shape = RoundedCornerShape(8.dp)
        // The width is clamped to 250 to 500 dp and fills the available width within that range,
        // and the side padding is applied inside that width.
        Button(
            onClick = {
                model.navigateToNextScreen()
            },
            modifier = Modifier
                .widthIn(min = 250.dp, max = 500.dp)
                .fillMaxWidth()
                .height(buttonHeight)
                .padding(start = buttonPadding, end = buttonPadding)
                .align(Alignment.CenterHorizontally),
            shape = shape,
            content = {
                Text(stringResource(R.string.start_a_call))
            }
        )

        SpacerH(15.dp)

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(min = 250.dp, max = 500.dp)
                .padding(start = textPadding, end = textPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            val part1 = stringResource(R.string.how_to_setup_your_call)
            val part2 = stringResource(R.string.see_our_instruction)

            // The result reads part1, a space, then part2, all in AbBlack. Only part2 is bold,
            // underlined and covered by the "URL" annotation, because the annotation is pushed
            // after the space and popped right after part2.
            val annotatedText = buildAnnotatedString {
                withStyle(style = SpanStyle(color = AbBlack)) {
                    append(part1)
                    append(" ")
                    // The annotation's value is empty. Only the tag is checked when a tap is
                    // handled.
                    pushStringAnnotation(tag = "URL", annotation = "")
                    withStyle(style = SpanStyle(textDecoration = TextDecoration.Underline, fontWeight = FontWeight.Bold)) {
                        append(part2)
                    }
                    pop()
                }
            }

            // The click gives a character offset, and querying with start and end equal to that
            // offset returns only the annotations that cover that character. For example, if part1
            // has 12 characters, offsets 0 to 12 cover part1 and the space, find no annotation and
            // do nothing, while offset 13 onward lands in part2 and opens the popup.
            ClickableText(
                text = annotatedText,
                onClick = { offset ->
                    // Tapping the annotated instruction link opens the popup
                    annotatedText.getStringAnnotations(tag = "URL", start = offset, end = offset)
                        .firstOrNull()
                        ?.let {
                            showDialog = true
                        }
                }
            )
        }
        SpacerH(15.dp)
        
        // The popup sits last in the column and receives the current flag, a lambda that writes it
        // back, and the same model the button uses.
        RemoteSupportInstructionPopup(showDialog, { showDialog = it }, model)
    }
}

@Preview
@Composable
private fun Preview() {
    // The preview builds its own nav controller and system UI controller and gives the controller
    // to NavigationHelper before anything is drawn.
    val navController = rememberAnimatedNavController()
    val systemUiController = rememberSystemUiController()
    NavigationHelper.configure(navController)
    val logger: Logger = DefaultLogger()
    // The repository is configured before shared is read on the next line, and simulation mode is
    // switched on after configuration.
    ServiceRepository.configure(logger, LocalContext.current, R.style.AlertDialogTheme) {}
    ServiceRepository.shared.setSimulationMode(true)
    PalmaTheme {
        CompositionLocalProvider(LocalUIController provides systemUiController) {
        }
    }
}
