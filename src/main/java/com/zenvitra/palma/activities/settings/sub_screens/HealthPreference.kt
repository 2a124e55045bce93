/*
 * Renders the data-privacy settings screen, where the user reads the consent text and turns
 * health-data consent on or off. The screen reads the current consent from
 * HealthPreferenceViewModel.healthConsent and sends every change back through setHealthPreference.
 * The switch therefore shows whatever the model holds when the screen recomposes. A local
 * showPrivacy flag is set by the privacy link and passed with its setter to EULAPopup, which shows
 * the privacy text.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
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
import com.zenvitra.palma.viewmodels.settings.HealthPreferenceViewModel

/**
 * The default model comes from viewModel(), so it is scoped to the nearest ViewModelStoreOwner and
 * is shared with other screens that ask for the same type there.
 */
@Composable
fun HealthPreference(model: HealthPreferenceViewModel = viewModel()) {
    val textPadding = dimensionResource(id = R.dimen.textPadding)
    // The state is destructured into a value and a setter so the setter can be handed to
    // EULAPopup. remember keeps it across recompositions, and it starts false, so the popup is
    // hidden until the link is tapped.
    val (showPrivacy, setShowPrivacy) = remember { mutableStateOf(false) }

    Column(
        modifier = androidx.compose.ui.Modifier
            .background(color = Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        SetSystemBarColor(Color.White)
        val title = stringResource(id = R.string.data_privacy)
        // The direction flag is read from the shared service repository each time this block
        // composes and is passed to TopBar with the back action.
        val lr = ServiceRepository.shared.systemStatusService.isLeftToRight
        TopBar(title,lr, { model.navigateBack() })

        Column(
            modifier = androidx.compose.ui.Modifier.padding(start = textPadding, end = textPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SpacerH(10.dp)

            Text(
                text = stringResource(id = R.string.help_improve_service),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = androidx.compose.ui.Modifier.fillMaxWidth()
            )
            SpacerH(20.dp)

            Text(
                text = stringResource(id = R.string.service_consent_p1),
                lineHeight = 20.sp
            )

            Text(
                text = stringResource(id = R.string.check_our_privacy),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textDecoration = TextDecoration.Underline,
                lineHeight = 20.sp,
                modifier = androidx.compose.ui.Modifier.clickable {
                    // This only opens the popup. Closing is left to EULAPopup, which receives
                    // setShowPrivacy below.
                    setShowPrivacy(true)

                }
            )
            SpacerH(20.dp)

            Text(
                text = stringResource(id = R.string.service_consent_p2),
                lineHeight = 20.sp
            )

            SpacerH(40.dp)
            // Tapping anywhere in the block toggles the consent
            Column(
                modifier = androidx.compose.ui.Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                        // The new value is the negation of the model's current consent, so a tap
                        // while healthConsent is false calls setHealthPreference(true).
                        model.setHealthPreference(!model.healthConsent)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Divider()
                SpacerH(5.dp)

                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the label all the row width the switch does not need, which
                    // pushes the switch to the row's end.
                    Text(
                        text = stringResource(id = R.string.health_data),
                        modifier = Modifier.weight(1f)
                    )

                    // The switch handles its own taps and passes the new checked value straight to
                    // the model instead of negating it.
                    Switch(
                        checked = model.healthConsent,
                        onCheckedChange = {
                            model.setHealthPreference(it)
                        }
                    )
                }

                SpacerH(5.dp)
                Divider()
            }


        }


        // The popup is placed last in the outer column and gets both the flag and its setter, so
        // it can read and reset the visibility state.
        EULAPopup(showPrivacy, setShowPrivacy, EULAType.PRIVACY)

    }
}
