/*
 * Shows the remote fitting flow as one composable that swaps between step subscreens based on the
 * view model's current screen, animating each change. By default the view model comes from
 * viewModel(), so it is scoped to the nearest ViewModelStoreOwner and survives recomposition.
 */
package com.zenvitra.palma.activities.remote_fitting

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel

import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingDoneScreen
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingHcpCallingScreen
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingLobbyScreen
import com.zenvitra.palma.activities.remote_fitting.subview.RemoteFittingSessionScreen
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.viewmodels.remote_fitting.RemoteFittingScreenViewModel

/**
 * Marking the function with this annotation passes the experimental opt-in requirement on to every
 * caller.
 */
@ExperimentalAnimationApi
@Composable
fun RemoteFittingScreen(model: RemoteFittingScreenViewModel = viewModel()) {
    // Each time currentScreen changes to a different enum value, the default enter/exit animation
    // runs between the old and new subscreen.
    AnimatedContent(
        targetState = model.currentScreen
    ) {
        // The lambda parameter is the state being drawn, not always the current model value;
        // during a transition the outgoing content still gets the old one. Enum values not listed
        // here render nothing.
        when (it) {
            RemoteFittingScreens.LOBBY -> {
                RemoteFittingLobbyScreen()
            }

            RemoteFittingScreens.CALLING -> {
                RemoteFittingHcpCallingScreen()
            }

            RemoteFittingScreens.SESSION -> {
                RemoteFittingSessionScreen()
            }

            RemoteFittingScreens.DONE -> {
                RemoteFittingDoneScreen()
            }

            RemoteFittingScreens.REJECT -> {
                // A rejected session shows an empty white screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                }
            }

            else -> {}
        }

    }
}
