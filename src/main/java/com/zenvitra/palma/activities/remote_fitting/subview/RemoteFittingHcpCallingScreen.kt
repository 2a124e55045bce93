/*
 * Builds a full-screen white page that plays calling circles, shows the audiologist caption and
 * offers a join button and a leave button tied to the screen's view model. Joining calls
 * acceptCall on the model directly. Leaving starts a coroutine in the model's own scope and runs
 * rejectCall there, shielded from cancellation.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.AcceptRejectButton
import com.zenvitra.palma.controls.AnimatedCallingCircles
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.ui.theme.AcceptGreen
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingHcpCallingScreenViewModel

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The default view model comes from viewModel(), so it belongs to the nearest ViewModelStoreOwner
 * and outlives recomposition.
 */
@Composable
fun RemoteFittingHcpCallingScreen(model: RemoteFittingHcpCallingScreenViewModel = viewModel()) {

    // These dimension resources are read once per composition and reused by both the caption and
    // the leave button.
    val buttonPadding = dimensionResource(R.dimen.buttonPadding)
    val buttonHeight = dimensionResource(R.dimen.buttonHeight)
    val textPadding = dimensionResource(R.dimen.textPadding)

    // The two weight(1F) spacers divide the leftover height equally. The join button therefore
    // sits midway between the caption and the leave button, whatever the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {

            SetSystemBarColor(color = Color.White)
            // Back presses are swallowed while the call is ringing
            BackHandler(onBack = {})
            SpacerH(70.dp)

            AnimatedCallingCircles(Modifier.align(Alignment.CenterHorizontally), 250.dp)
            SpacerH(15.dp)

            Text(
                text = stringResource(R.string.txt_your_audiologist),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = textPadding, top = 0.dp, end = textPadding, bottom = 0.dp),
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
                style = MaterialTheme.typography.headlineSmall
            )

            Spacer(modifier = Modifier.weight(1F))

            AcceptRejectButton(
                stringResource(R.string.txt_join),
                Icons.Default.Call,
                AcceptGreen,
                model::acceptCall
            )

            Spacer(modifier = Modifier.weight(1F))

            TransparentButton(
                onClick = {
                    model.viewModelScope.launch {
                        // NonCancellable lets rejectCall finish even if viewModelScope is
                        // cancelled partway, for example when the model is cleared as the screen
                        // closes right after the tap.
                        withContext(NonCancellable) {
                            // Each tap launches a new coroutine, so a double tap can reach
                            // rejectCall twice.
                            model.rejectCall()
                        }
                    }
                },
                modifier = Modifier
                    .height(buttonHeight)
                    .widthIn(min = 250.dp, max = 500.dp)
                    .fillMaxWidth()
                    .padding(start = buttonPadding, top = 0.dp, end = buttonPadding, bottom = 0.dp)
                    .align(Alignment.CenterHorizontally),
            ) {
                // The label follows the button's content slot. Its height comes from buttonHeight,
                // and its width stays between 250 and 500 dp before padding.
                Text(
                    text = stringResource(id = R.string.txt_leave),
                    style = MaterialTheme.typography.labelMedium,
                )
            }

            SpacerH(17.dp)

        }
    )
}
