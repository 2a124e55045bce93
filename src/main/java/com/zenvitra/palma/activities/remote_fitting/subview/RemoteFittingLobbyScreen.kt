/*
 * Shows a full-screen white lobby for a remote fitting session while the view model starts remote
 * support. Support is started once when the screen enters composition. Below the top bar come a
 * spinner, a waiting message, a Wi-Fi hint and a cancel button. The system back press, the top bar
 * button and the cancel button all run the same goBackCommand, so every way out of the lobby
 * follows one path.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.R
import com.zenvitra.palma.compositions.SetSystemBarColor
import com.zenvitra.palma.controls.SpacerH
import com.zenvitra.palma.controls.SpinnerProgress
import com.zenvitra.palma.controls.TopBar
import com.zenvitra.palma.controls.TransparentButton
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.ui.theme.AbTeal
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingLobbyScreenViewModel

/**
 * The default viewModel() returns the instance scoped to the current ViewModelStoreOwner, so
 * recompositions keep using the same model.
 */
@Composable
fun RemoteFittingLobbyScreen(
    model: RemoteFittingLobbyScreenViewModel = viewModel(),
) {
    // Get measurements
    val textPadding = dimensionResource(id = R.dimen.textPadding)
    val buttonPadding = dimensionResource(id = R.dimen.buttonPadding)
    // These values come from dimension resources, so they can differ by device configuration.
    val buttonHeight = dimensionResource(id = R.dimen.buttonHeight)

    // Update system bar color
    SetSystemBarColor(Color.White)

    // Start support
    LaunchedEffect(true) {
        // The key is the constant true, so recompositions never restart this effect. It runs again
        // only if the screen leaves composition and comes back.
        model.startRemoteSupport()
    }

    // Create main container
    Column(
        modifier = Modifier
            .background(Color.White)
            .fillMaxSize()
            .zIndex(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Catches the system back press while this screen is shown and sends it through
        // goBackCommand instead of the default back navigation.
        BackHandler {
            model.goBackCommand.execute()
        }

        // Top bar
        TopBar(
            isLTR = ServiceRepository.shared.systemStatusService.isLeftToRight,
            onButtonClicked = { model.goBackCommand.execute() }
        )

        SpacerH(90.dp);

        // Loading indicator
        SpinnerProgress(
            isActive = true,
            color = AbTeal,
            modifier = Modifier
                .align(alignment = Alignment.CenterHorizontally)
                .size(90.dp)
        )

        SpacerH(95.dp);

        // Waiting for audiologist message
        Text(
            text = stringResource(id = R.string.waiting_for_audiologist),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            textAlign = TextAlign.Center,
            lineHeight = 24.sp,
            style = MaterialTheme.typography.headlineSmall,
        )

        // The weighted spacer takes whatever height is left after the other children, which pins
        // the Wi-Fi text and the cancel button to the bottom. If no height is left, it is zero.
        Spacer(modifier = Modifier.weight(1f))

        // Wi-Fi recommendation
        Text(
            text = stringResource(id = R.string.recommend_wifi),
            modifier = Modifier
                .widthIn(min = 250.dp, max = 500.dp)
                .fillMaxWidth()
                .padding(start = textPadding, end = textPadding),
            color = Color.Gray,
            lineHeight = 22.sp,
        )
        // On the button, widthIn clamps fillMaxWidth to 250–500dp: a 400dp screen gives a 400dp
        // button, and an 800dp tablet gives 500dp. The padding then insets the content inside that
        // width.
        SpacerH(10.dp)
        // Cancel button
        TransparentButton(
            modifier = Modifier
                .height(buttonHeight)
                .widthIn(min = 250.dp, max = 500.dp)
                .fillMaxWidth()
                .padding(start = buttonPadding, end = buttonPadding)
                .align(Alignment.CenterHorizontally),
            enabled = model.goBackCommand.canExecute,
            onClick = model.goBackCommand::execute,
            content = { Text(text = stringResource(id = R.string.cancel)) }
        )
        // Keeps the cancel button 17dp above the bottom edge.
        SpacerH(17.dp)
    }
}
