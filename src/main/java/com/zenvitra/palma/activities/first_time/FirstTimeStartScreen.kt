/*
 * Shows the first welcome page: explanatory text, two underlined links that open the privacy and
 * terms popups, a round confirmation checkbox and a next button. The checkbox and the button both
 * read model.proceedToNextScreenCommand.canExecute, so the command's executability also serves as
 * the agreement flag. The checkbox calls model.changeAgree, and the button is enabled only while
 * canExecute is true and calls execute when tapped. Each popup's visibility is a separate local
 * remembered flag, which its link sets and which is passed with its setter to that popup's
 * EULAPopup.
 */
package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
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
import com.zenvitra.palma.activities.EULAPopup
import com.zenvitra.palma.activities.EULAType
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.RoundCheckBox
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.first_time.FirstTimeStartScreenViewModel

/*
* ————————————————————————————————————————————————————————————————————————————*
* Text Button Text Content                                                    *
* ————————————————————————————————————————————————————————————————————————————*
*/

private val ProceedButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.proceed))
}

@Composable
fun FirstTimeStartScreen(model: FirstTimeStartScreenViewModel = viewModel()) {
    // Both the side padding and the minimum button height come from dimension resources, not
    // literals.
    val padding = dimensionResource(id = R.dimen.textPadding)
    val minimumButtonHeight = dimensionResource(id = R.dimen.buttonHeight)
    // The two flags are independent, so each popup is shown and dismissed on its own. Both start
    // false on the first composition and go back to false if the screen leaves the composition.
    val (showPrivacy, setShowPrivacy) = remember { mutableStateOf(false) }
    val (showTerms, setShowTerms) = remember { mutableStateOf(false) }

    val scrollState = rememberScrollState()
    // background comes before padding, so the white covers the full screen including the side
    // padding. Only the scrolling content sits inside the padding.
    val modifier = Modifier
        .background(Color.White)
        .padding(start = padding, end = padding, top = 0.dp, bottom = 0.dp)
        .fillMaxSize()
        .verticalScroll(scrollState)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SetSystemBarColor(Color.White)
        SpacerH(50.dp)
        Text(
            text = stringResource(R.string.txt_ftw_privacy_matter),
            modifier = Modifier.fillMaxWidth(),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium
        )
        SpacerH(30.dp)
        Text(
            text = stringResource(R.string.txt_ftw_description),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 22.sp
        )
        SpacerH(5.dp)
        // Only this text is tappable. It sets showPrivacy to true, and clearing it is left to the
        // privacy EULAPopup below.
        Text(
            text = stringResource(R.string.check_our_privacy),
            modifier = Modifier.clickable(
                onClick = {
                    setShowPrivacy(true)
            }),
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline
        )
        SpacerH(20.dp)
        Text(
            text = stringResource(R.string.txt_ftw_ab_offers),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 22.sp
        )
        SpacerH(5.dp)
        // The terms link works the same way with its own flag, so opening the terms does not touch
        // the privacy popup's state.
        Text(
            text = stringResource(R.string.txt_ftw_check_terms),
            modifier = Modifier.clickable(onClick = { setShowTerms(true) }),
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline
        )

        Spacer(Modifier.weight(1.0f))
        Divider()
        SpacerH(20.dp)

        // fillMaxWidth is applied before widthIn here, so the column first takes the full width
        // and widthIn then narrows it to at most 500dp. horizontalAlignment centres the checkbox
        // inside that column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .widthIn(min = 250.dp, max = 500.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // isOn mirrors canExecute and is not a separate checkbox flag. onChange ignores any
            // value the checkbox might pass and calls changeAgree, which leaves the view model to
            // decide the new state that is shown on the next recomposition.
            RoundCheckBox(
                title = stringResource(R.string.txt_ftw_user_confirmation),
                isOn = model.proceedToNextScreenCommand.canExecute,
                backgroundColor = AbTeal,
                onChange = { model.changeAgree() })
        }

        SpacerH(20.dp)

        // validated is fed to enabled, so the button ignores taps and execute cannot be reached
        // while canExecute is false.
        val validated = model.proceedToNextScreenCommand.canExecute
        val shape = RoundedCornerShape(8.dp)
        // The button uses the same width range and centring as the other first-time screens: 250dp
        // to 500dp wide and at least as tall as the buttonHeight resource.
        Button(
            onClick = {
                model.proceedToNextScreenCommand.execute()
                },
            modifier = Modifier
                .widthIn(min = 250.dp, max = 500.dp)
                .fillMaxWidth()
                .height(minimumButtonHeight)
                .align(alignment = Alignment.CenterHorizontally),
            enabled = validated,
            shape = shape,
            content = {
                Text(
                    text = stringResource(R.string.next_btn_txt),
                    color = Color.White
                )
                SpacerH(10.dp)
            })
        SpacerH(10.dp)

        // Each popup gets its own flag and setter and is told apart by EULAType.PRIVACY or
        // EULAType.TAC. Both calls are made on every composition, and the flag decides which popup
        // shows.
        EULAPopup(showPrivacy, setShowPrivacy, EULAType.PRIVACY)
        EULAPopup(showTerms, setShowTerms, EULAType.TAC)
    }
}
