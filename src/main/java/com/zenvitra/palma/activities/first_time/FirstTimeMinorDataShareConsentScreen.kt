/*
 * Shows a scrollable consent page with a heading, explanatory text, a link that opens the privacy
 * popup, a single health data switch row and a continue button. The switch and the table around it
 * both read model.healthConsent and write through model.setHealthPreference, so the view model
 * owns the consent value and the screen only reflects it when it recomposes. The popup's
 * visibility is local remembered state: the link sets it to true, and the flag and its setter are
 * handed to EULAPopup so the popup can close itself. The screen is left through model.navigateBack
 * from the top bar or model.complete from the button.
 */
package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.material3.Switch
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
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.viewmodels.first_time.FirstTimeMinorDataShareConsentScreenViewModel

/** The button text for the minor data share consent screen
 */
private val ContinueButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.txt_continue))
}

@Composable
fun FirstTimeMinorDataShareConsentScreen(
    //The screen's viewmodel
    model: FirstTimeMinorDataShareConsentScreenViewModel = viewModel(),
) {
    // Padding and button height are read from dimension resources, so they follow the
    // configuration-specific values and are not fixed literals.
    val textPadding = dimensionResource(id = R.dimen.textPadding)
    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)
    // The state is destructured into a value and a setter. The link calls the setter, and the
    // setter is also passed to EULAPopup. Because remember is used, the flag survives
    // recomposition but goes back to false if this composable leaves the composition.
    val (showPrivacy, setShowPrivacy) = remember { mutableStateOf(false) }

    //Scroll state to make the column scrollable
    val scrollState = rememberScrollState()

    //Screen scroll container
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
            .verticalScroll(scrollState)
    ) {
        // The same white is used here as for the column background behind it.
        SetSystemBarColor(Color.White)
        // This value is read on each composition from the shared service repository. It is only
        // given to TopBar, and the bar's back action goes to the view model.
        val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight

        //Top Bar
        TopBar(isLTR = isLeftToRight) { model.navigateBack() }

        //Body
        Column(modifier = Modifier
            .padding(start = textPadding, end = textPadding)
            .weight(1f)
        ) {
            Text(
                text = stringResource(id = R.string.txt_for_parents),
                fontWeight = FontWeight.Bold,
                fontSize = 32.sp,
                style = MaterialTheme.typography.headlineMedium,
            )

            SpacerH(50.dp)

            Text(stringResource(id = R.string.txt_consent_for_minors), fontWeight = FontWeight.Bold)
            SpacerH(20.dp)

            Text(stringResource(id = R.string.txt_consent_description), fontSize = 22.sp)
            SpacerH(5.dp)
            // Only this line of text is tappable. A tap only ever sets showPrivacy to true;
            // closing the popup is left to EULAPopup through the setter passed to it.
            Text(
                stringResource(id = R.string.check_our_privacy),
                modifier = Modifier.clickable { setShowPrivacy(true) },
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline
            )

            SpacerH(20.dp)

            //Tapping anywhere on the table toggles the health data consent
            Column(
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable { model.setHealthPreference(!model.healthConsent) }
            ) {
                // The clickable on the enclosing table inverts the model's current value. A tap
                // anywhere on the table and a toggle of the switch both end in
                // setHealthPreference; for example, with healthConsent false, a tap calls
                // setHealthPreference(true).
                Divider()
                SpacerH(5.dp)

                //First row
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the label all the row width the switch does not use, which
                    // pushes the switch to the row's end.
                    Text(stringResource(id = R.string.health_data), modifier = Modifier.weight(1f))
                    // The switch is controlled: checked comes from the model, so it moves only
                    // when setHealthPreference changes healthConsent and the screen recomposes.
                    Switch(checked = model.healthConsent, onCheckedChange = { model.setHealthPreference(it)} )
                }
                SpacerH(5.dp)
                Divider()
            }

            // This weighted spacer takes the height left over in the weighted body column, which
            // moves the notice box and the button further down.
            Spacer(Modifier
                .height(1.dp)
                .weight(1f))

            // widthIn(250.dp, 500.dp) is applied before fillMaxWidth, so the grey box fills the
            // width it is given but never exceeds 500dp. For example, a 360dp body gives a 360dp
            // box, and a 700dp body gives a centred 500dp box.
            Column (
                modifier = Modifier
                    .background(color = LightGrayBackground)
                    .align(Alignment.CenterHorizontally)
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth(),
                    text = stringResource(id = R.string.txt_you_can_change),
                    fontSize = 22.sp
                )
            }

            SpacerH(20.dp)

            // complete() is called without checking healthConsent, so the user can continue with
            // the switch either on or off.
            Button(
                onClick = { model.complete() },
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(Alignment.CenterHorizontally),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(stringResource(id = R.string.continue_txt))
            }

            // The popup below receives both showPrivacy and setShowPrivacy, which lets it reset
            // the flag that the privacy link set.
            SpacerH(10.dp)

            //EULA pop up
            EULAPopup(showPrivacy, setShowPrivacy, EULAType.PRIVACY)
        }
    }

}//FirstTimeMinorDataShareConsentScreen
