/*
 * Shows a full-screen, white progress page while impedances are being measured, with a bold title,
 * a note, a large teal spinner and a cancel button pinned near the bottom. The only link to the
 * view model is that button: its enabled state reads the cancel command's canExecute and a tap
 * calls the command's execute. The view model defaults to the one from viewModel(), scoped to the
 * nearest ViewModelStoreOwner, so callers can pass their own instance.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.impedances_measurement.ImpedancesMeasurementInProgressScreenViewModel

@Composable
fun ImpedancesMeasurementInProgressScreen(
    model: ImpedancesMeasurementInProgressScreenViewModel = viewModel()
) {

    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // The system bar is tinted white to match the page background.
        SetSystemBarColor(color = Color.White)

        // With enabled set to false this handler never intercepts, so system back is left to the
        // default back handling.
        BackHandler(false) {
        }

        SpacerH(30.dp)

        // Inner column adds horizontal text padding on both sides; every item below is laid out
        // inside it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = textPadding, end = textPadding)
        ) {

            Text(
                text = stringResource(id = R.string.measuring),
                modifier = Modifier.fillMaxWidth(),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                lineHeight = 22.sp
            )

            SpacerH(30.dp)

            Text(
                text = stringResource(id = R.string.measuring_impedances_note),
                modifier = Modifier.fillMaxWidth(),
                lineHeight = 22.sp
            )

            SpacerH(180.dp)
            SpinnerProgress(
                true,
                AbTeal,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .size(90.dp),
            )

            // The weight makes this spacer take whatever height the column has left, which pushes
            // the cancel button to the bottom of the screen.
            Spacer(
                modifier = Modifier
                    .height(10.dp)
                    .weight(1f),
            )

            // widthIn keeps the width between 250 and 500 dp and fillMaxWidth then takes the
            // largest allowed, so a 360 dp column gives 360 dp and an 800 dp one gives 500 dp.
            TransparentButton(
                modifier = Modifier
                    .widthIn(250.dp, 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(Alignment.CenterHorizontally),
                enabled = model.cancelImpedancesMeasurementCommand.canExecute,
                onClick = model.cancelImpedancesMeasurementCommand::execute,
            ) {
                Text(text = stringResource(id = R.string.cancel))
            }

            SpacerH(10.dp)
        }
    }
}
