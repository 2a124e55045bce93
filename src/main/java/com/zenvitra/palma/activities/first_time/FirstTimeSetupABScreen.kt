/*
 * Shows a question page with a heading, two text blocks and two full-width buttons held at the
 * bottom of the screen. The buttons only forward to the view model: the filled Button calls
 * model.over18Click, the TransparentButton calls model.under18Click, and the top bar's back action
 * calls model.navigateBack. The screen keeps no state of its own, so everything that happens after
 * a tap is decided by FirstTimeSetupABScreenViewModel.
 */
package com.zenvitra.palma.activities.first_time

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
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
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.first_time.FirstTimeSetupABScreenViewModel

/**
 * This is a slot lambda with a RowScope receiver, the same shape as the content parameter of a
 * Material3 Button.
 */
private val Over18AndAboveButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.over_18_and_above))
}

private val UnderEighteenButtonText: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.txt_under_18))
}

@Composable
fun FirstTimeSetupABScreen(model: FirstTimeSetupABScreenViewModel = viewModel()) {
    // Padding and button height come from dimension resources shared with the other first-time
    // screens that read the same ids.
    val textPadding = dimensionResource(R.dimen.textPadding)
    val buttonHeight = dimensionResource(R.dimen.buttonHeight)

    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SetSystemBarColor(color = Color.White)

        // This value is read from the shared service repository during composition and only
        // decides the direction TopBar lays out in.
        val isLeftToRight = ServiceRepository.shared.systemStatusService.isLeftToRight
        TopBar(
            isLTR = isLeftToRight
        ) { model.navigateBack() }

        SpacerH(10.dp)

        // fillMaxSize gives this inner column a bounded height, and the weighted Spacer below
        // needs that height to push the buttons to the bottom. The outer column does not scroll,
        // so the constraint stays finite.
        Column(
            modifier = Modifier
                .padding(start = textPadding, end = textPadding)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.setup_ab_remote),
                fontWeight = FontWeight.Bold,
                fontSize = 32.sp,
                style = MaterialTheme.typography.headlineMedium,
            )

            SpacerH(50.dp)

            Text(
                text = stringResource(R.string.txt_parents_and_guardians),
                fontWeight = FontWeight.Bold,
            )

            SpacerH(20.dp)

            Text(
                text = stringResource(R.string.setup_ab_remote_description),
                fontSize = 22.sp,
            )

            // Pushes the buttons to the bottom of the screen
            Spacer(Modifier.weight(1f))

            // The button's width fills the padded column but stays between 250dp and 500dp, and it
            // is centred by align. For example, a 600dp column gives a 500dp button with 50dp on
            // each side.
            Button(
                onClick = { model.over18Click() },
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(alignment = Alignment.CenterHorizontally),
                shape = RoundedCornerShape(8.dp)
            ) {
                Text(
                    text = stringResource(R.string.txt_no),
                )
            }

            SpacerH(10.dp)

            // The TransparentButton gets the same width, height and alignment modifiers as the
            // Button above, so the two choices line up at the same size.
            TransparentButton(
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(alignment = Alignment.CenterHorizontally),
                onClick = { model.under18Click() },
            ) {
                Text(
                    text = stringResource(R.string.txt_yes),
                )
            }

            // This trailing SpacerH after the second button is the last child of the padded
            // column.
            SpacerH(10.dp)
        }
    }
}
