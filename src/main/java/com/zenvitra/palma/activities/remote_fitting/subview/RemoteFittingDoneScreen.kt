/*
 * Shows the screen reached when a remote fitting call ends: a heading, a message that depends on
 * whether the model's isHCPDroppedCall flag is set, a fixed-size illustration and a button back to
 * appointments. The view model is the only outside state read; the on-screen button and the system
 * back gesture both end in its navigateBack, so leaving the screen behaves the same either way.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingDoneScreenViewModel

@Composable
fun RemoteFittingDoneScreen(model: RemoteFittingDoneScreenViewModel = viewModel()) {
    val buttonPadding = dimensionResource(id = R.dimen.buttonPadding)
    val textPadding = dimensionResource(id = R.dimen.textPadding)

    val scrollState = rememberScrollState()

    // This call sits directly in the composable body rather than in an effect, so it runs again on
    // every recomposition, not just once when the screen appears.
    NativeControlsHelper.shared.clearKeepScreenOn()
    Column(
        modifier =
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SetSystemBarColor(Color.White)
        // Intercepting system back sends it through navigateBack too, so back never bypasses the
        // model's own exit path.
        BackHandler {
            model.navigateBack()
        }
        SpacerH(40.dp)

        Text(
            text = stringResource(id = R.string.your_call_has_ended),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineSmall
        )

        SpacerH(10.dp)

        // The flag picks the wording: true shows hcp_has_ended_call, false shows the generic
        // thank-you text.
        Text(
            text =
            if (model.isHCPDroppedCall)
                stringResource(id = R.string.hcp_has_ended_call)
            else stringResource(id = R.string.txt_thank_you),
            modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            lineHeight = 22.sp
        )

        // Equal weights on this spacer and the one below the image give them equal shares of
        // whatever height the column leaves unassigned.
        Spacer(Modifier.weight(1f))
        Image(
            painter = painterResource(id = R.drawable.rf_endcall),
            contentDescription = stringResource(R.string.img_dsk_call_has_ended),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(356.dp)
                .height(482.dp)
        )

        Spacer(Modifier.weight(1f))
        // The width bounds clamp fillMaxWidth: on a 400 dp wide column the button is 400 dp, on an
        // 800 dp column it stops at 500 dp. Padding comes after the size modifiers, so it sits
        // inside those bounds and narrows the content instead of widening the button.
        Button(
            onClick = { model.navigateBack() },
            modifier =
            Modifier
                .widthIn(min = 250.dp, max = 500.dp)
                .fillMaxWidth()
                .height(50.dp)
                .padding(start = buttonPadding, end = buttonPadding)
                .align(Alignment.CenterHorizontally),
            shape = RoundedCornerShape(8.dp)
        ) {
            Text(
                text = stringResource(
                    id = R.string.txt_back_to_my_appointments
                ),
            )
        }
        SpacerH(5.dp)
    }
}
