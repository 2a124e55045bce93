/*
 * Builds the settings page as one vertically scrolling Compose column: a header, then three white
 * rounded cards for device management, help and legal entries. Each row is a HelpSectionControl
 * whose click is forwarded to SettingsScreenViewModel, either by executing one of its commands or
 * by calling one of its navigation methods. The privacy notice and terms rows instead set local
 * remembered flags. Those flags drive two EULAPopup calls at the end of the outer column. The view
 * model defaults to the one supplied by viewModel() for the current owner, so callers only pass
 * one to substitute it.
 */
package com.zenvitra.palma.activities.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.activities.EULAPopup
import com.zenvitra.palma.activities.EULAType
import com.zenvitra.palma.activities.settings.controls.HelpSectionControl
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.PageHeader
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.models.enums.QuickTourType
import com.zenvitra.palma.ui.theme.LightGrayBackground
import com.zenvitra.palma.viewmodels.settings.SettingsScreenViewModel

@Composable
fun SettingsScreen(model: SettingsScreenViewModel = viewModel()) {
    // Resolved once per composition and reused for every horizontal inset, so the section titles
    // and cards line up on the same left and right edges.
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    // Destructuring a MutableState yields its current value and its setter; reading the value here
    // makes this composable recompose when the setter changes it, which is how the popup below
    // appears.
    var (showPrivacy, setShowPrivacy) = remember { mutableStateOf(false) }
    var (showTerms, setShowTerms) = remember { mutableStateOf(false) }
    // Remembered so the scroll position survives recomposition instead of jumping back to the top
    // whenever a flag changes.
    val scrollState = rememberScrollState()
    // zIndex(-1f) only orders this column against its siblings in the parent layout; it has no
    // effect on the children drawn inside it.
    val modifier = Modifier.background(LightGrayBackground).fillMaxSize().verticalScroll(scrollState).zIndex(-1f)
    Column(modifier) {
        // Called inside the composition so the system bar colour matches the page background while
        // this screen is shown.
        SetSystemBarColor( color = LightGrayBackground)
        SpacerH(20.dp)
        PageHeader(R.string.txt_settings, Modifier.padding(start = textPadding, bottom = textPadding))
        // Caps the content width and centres it, so on an 800dp wide window the cards take 500dp
        // with 150dp free on each side; on narrow windows the caps leave the width to the incoming
        // constraints.
        Column(modifier = Modifier
            .widthIn(min = 250.dp, max = 500.dp)
            .align(Alignment.CenterHorizontally)) {
            Text(
                modifier = Modifier.padding(start = textPadding, end = textPadding),
                text = stringResource(R.string.device_management),
                style = MaterialTheme.typography.labelLarge
            )
            SpacerH(10.dp)
            // Modifier order matters: padding comes first so the inset lies outside the card, then
            // clip and background paint white only inside the rounded shape; moving background
            // earlier would paint the padding white too.
            Column(modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .widthIn(min = 250.dp, max = 500.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.White)) {
                // enabled mirrors the command's canExecute, and the click calls execute on that
                // same command, so both the row's state and its action come from one object.
                HelpSectionControl(
                    stringResource(id = R.string.manage_your_devices),
                    enabled = model.allDevicesCommand.canExecute,
                    onClick = {
                        model.allDevicesCommand.execute()
                    })
                Divider(color = LightGrayBackground)
                HelpSectionControl(stringResource(id = R.string.txt_pair_new_device) , enabled = model.pairNewDevicesCommand.canExecute,
                    onClick = {
                        model.pairNewDevicesCommand.execute()
                    })
                Divider(color = LightGrayBackground)
                // No enabled argument is passed, so this row uses whatever default
                // HelpSectionControl declares rather than a command state.
                HelpSectionControl(stringResource(id = R.string.impedances_measurement_title),
                    onClick = {
                        model.impedancesMeasurementCommand.execute()
                    })
            }
            SpacerH(20.dp)
            Text(
                modifier = Modifier.padding(start = textPadding, end = textPadding),
                text = stringResource(R.string.txt_help),
                style = MaterialTheme.typography.labelLarge
            )
            SpacerH(10.dp)
            Column(modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .widthIn(min = 250.dp, max = 500.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.White)) {
                // Starts the tour for the main screen specifically, even though it is launched
                // from settings.
                HelpSectionControl(stringResource(id = R.string.txt_quick_tour),
                    onClick = {
                        model.startQuickTour(QuickTourType.MAIN_SCREEN)
                    })
                Divider(color = LightGrayBackground)
                HelpSectionControl(stringResource(id = R.string.user_guide),
                    onClick = {
                        model.openExternalGuide()
                    })
                Divider(color = LightGrayBackground)
                HelpSectionControl(stringResource(id = R.string.my_ab_online),
                    onClick = {
                        model.openMyABOnline()
                    })
            }
            SpacerH(20.dp)
            Text(
                modifier = Modifier.padding(start = textPadding, end = textPadding),
                text = stringResource(id = R.string.legal_settings),
                style = MaterialTheme.typography.labelLarge
            )
            SpacerH(10.dp)
            Column(modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .widthIn(min = 250.dp, max = 500.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.White)) {
                HelpSectionControl(stringResource(id = R.string.about_app_name),
                    onClick = {
                        model.openAboutScreen()
                    })
                Divider(color = LightGrayBackground)
                HelpSectionControl(stringResource(id = R.string.data_privacy),
                    onClick = {
                        model.openShareData()
                    })
                Divider(color = LightGrayBackground)
                // Only flips the local flag; the popup itself is composed at the bottom of the
                // outer column.
                HelpSectionControl(stringResource(id = R.string.privacy_notice),
                    onClick = {
                        setShowPrivacy(true)
                    })
                Divider(color = LightGrayBackground)
                HelpSectionControl(stringResource(id = R.string.terms_and_conditions),
                    onClick = {
                        setShowTerms(true)
                    })
            }
            SpacerH(20.dp)
        }
        // Both popups receive their flag and its setter, and EULAType selects which document each
        // one shows; they sit outside the width-capped column.
        EULAPopup(showPrivacy, setShowPrivacy, EULAType.PRIVACY)
        EULAPopup(showTerms, setShowTerms, EULAType.TAC)
    }
}
