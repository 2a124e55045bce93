/*
 * Shows a full-screen white page saying the impedance measurements failed, with an explanation
 * text and a Done button. The view model comes from viewModel() unless the caller passes one. The
 * Done button hands control to model.onClickDone(), while the system back press is swallowed so it
 * does nothing. The content sits in three nested full-size columns, and a weighted spacer pushes
 * the button to the bottom.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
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
import com.zenvitra.palma.viewmodels.impedances_measurement.ImpedancesMeasurementFailedScreenViewModel

@Composable
fun ImpedancesMeasurementFailedScreen(model: ImpedancesMeasurementFailedScreenViewModel = viewModel()) {

    // Button height and side padding are read from dimension resources, so resource qualifiers can
    // change them.
    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    Column(Modifier
        .fillMaxSize()
        .background(color = Color.White)
    ) {

        // Passes the same white used for the page background.
        SetSystemBarColor(Color.White)

        //disable back press button
        BackHandler {}

        SpacerH(30.dp)

        Column(
            Modifier
                .fillMaxSize()
        ) {

            // The horizontal text padding applies to the heading, the body and the button alike.
            Column(Modifier
                .fillMaxSize()
                .padding(start = textPadding, end = textPadding)
            ) {

                Text(stringResource(id = R.string.measurements_failed),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )

                SpacerH(30.dp)

                Text(stringResource(id = R.string.impedances_failed1),
                    Modifier.fillMaxWidth(),
                    lineHeight = 22.sp,
                )

                // The weight makes this spacer take all height left over in the column, so the
                // button and the last spacer always sit at the bottom whatever the text length.
                Spacer(modifier = Modifier
                    .height(10.dp)
                    .weight(1f)
                )

                // widthIn bounds the fill: in a 320dp-wide column the button is 320dp, and in an
                // 800dp column it stops at 500dp and is centred by align.
                Button(
                    onClick = { model.onClickDone() },
                    modifier = Modifier
                        .widthIn(250.dp, 500.dp)
                        .fillMaxWidth()
                        .height(buttonHeight)
                        .align(Alignment.CenterHorizontally),
                    enabled = true,
                    shape = RoundedCornerShape(8.dp)
                ) { Text(text = stringResource(R.string.done)) }

                // Keeps a gap between the button and the bottom edge.
                SpacerH(10.dp)
            }
        }
    }
}
