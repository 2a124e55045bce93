/*
 * Shows a white, non-dismissable completion screen after an impedance measurement, with a
 * thank-you heading, a message, an image and a Done button. The only way forward is the button,
 * which passes the tap to the view model's onClickDone. The inner column scrolls, so the
 * fixed-height content stays reachable on short screens.
 */
package com.zenvitra.palma.activities.settings.sub_screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.viewmodels.impedances_measurement.ImpedancesMeasurementDoneScreenViewModel

@Composable
fun ImpedancesMeasurementDoneScreen(
    model: ImpedancesMeasurementDoneScreenViewModel = viewModel()
) {
    // Both sizes come from dimension resources, so they can vary with device configuration.
    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    // The scroll state is remembered, so the scroll position survives recomposition.
    val state = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.White)
    ) {
        SetSystemBarColor(
            color = Color.White,
        )
        // The empty handler consumes the system back gesture. The user cannot leave by going back
        // and must press Done.
        BackHandler {
            // Do Nothing
        }
        SpacerH(30.dp)
        // Fixed heights in this column add up to at least 530 dp plus the text and button heights:
        // 30 + 180 + 300 + 10 + 10 + buttonHeight. Scrolling keeps the button reachable when the
        // screen is shorter.
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(start = textPadding, end = textPadding)
                .verticalScroll(state)
        ){
            // The explicit bold weight overrides the weight set by the headlineSmall style.
            Text(
                text = stringResource(id = R.string.txt_thank_you),
                modifier = Modifier
                    .fillMaxWidth(),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
            SpacerH(30.dp)
            Text(
                text = stringResource(id = R.string.impedances_done),
                modifier = Modifier
                    .fillMaxWidth(),
                lineHeight = 22.sp
            )
            SpacerH(180.dp)
            Image(
                painter = painterResource(id = R.drawable.imp_done_image),
                contentDescription = stringResource(id = R.string.txt_placeholder),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .width(300.dp)
                    .height(300.dp)
            )
            // This spacer carries both a 10 dp height and a weight. Together they set the gap
            // above the button, so change them together.
            Spacer(modifier = Modifier
                .height(10.dp)
                .weight(1f))
            // widthIn limits the width to 250–500 dp before fillMaxWidth fills it. On a 340 dp
            // column the button is 340 dp wide; on an 800 dp column it is capped at 500 dp.
            Button(
                onClick = {
                    model.onClickDone()
                },
                modifier = Modifier
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .height(buttonHeight)
                    .align(Alignment.CenterHorizontally),
                enabled = true,
                shape = RoundedCornerShape(8.dp),
                content = {
                    Text(
                        text = stringResource(id = R.string.txt_done),
                        fontSize = 16.sp,
                    )
                },
            )
            // This spacer keeps the button 10 dp above the bottom edge of the scrolled content.
            SpacerH(10.dp)
        }
    }
}
