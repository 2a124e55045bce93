/*
 * Mirrors the remote support service's current remote-fitting screen into Compose state and reacts
 * to the service's error events. Construction subscribes to two service flows, one for errors and
 * one for screen changes. An error during setup shows an alert whose OK button stops the service,
 * clears the error, resets the screen to the lobby and navigates to the check screen. An error
 * later in a session stops the call and moves to DONE. `currentScreen` is assigned only from the
 * screen flow, so service calls drive every change.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.R
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingServiceErrorType
import com.zenvitra.palma.viewmodels.BaseViewModel
import kotlinx.coroutines.launch

class RemoteFittingScreenViewModel : BaseViewModel() {
    /**
     *  Expose current screen for remote fitting session
     */
    var currentScreen: RemoteFittingScreens by mutableStateOf(RemoteFittingScreens.LOBBY)
        private set

    /**
     *  Initialize of ViewModel
     */
    init {
        subscribe()
    }

    /**
     * Both collectors read `currentScreen`, so the error branch chooses its path from the last
     * screen the service published.
     */
    internal override fun subscribe()
    {
        subscribeToCollect(ServiceRepository.shared.remoteSupportService.onRemoteFittingServiceError, true) { errorEvent ->
            errorEvent?.let {
                // if call could not be established
                if(currentScreen == RemoteFittingScreens.LOBBY || currentScreen == RemoteFittingScreens.CALLING || (currentScreen == RemoteFittingScreens.SESSION && errorEvent.errorType == RemoteFittingServiceErrorType.ACCEPT_CALL_FAILED)) {
                    // show error alert
                    NativeControlsHelper.shared.nativeAlertDialog(
                        title = getResourceString(R.string.cannot_establish_call_title),
                        message = getResourceString(R.string.cannot_establish_call_description),
                        alertDialogTheme = R.style.AlertDialogTheme,
                        okString = getResourceString(R.string.txt_ok)
                    ) {
                        // clear service
                        viewModelScope.launch {
                            ServiceRepository.shared.remoteSupportService.stop()
                            ServiceRepository.shared.remoteSupportService.clearRemoteFittingServiceError()
                            // The view model does not set LOBBY here directly; it arrives back
                            // through the screen subscription below.
                            ServiceRepository.shared.remoteSupportService.setRemoteFittingScreen(RemoteFittingScreens.LOBBY)
                            navHelper.navigateAndClearCurrentScreen("RemoteFittingCheckScreen")
                        }
                    }
                } else {
                    // stop call and navigate to done
                    if (currentScreen == RemoteFittingScreens.SESSION) {
                        viewModelScope.launch {
                            ServiceRepository.shared.remoteSupportService.stop()
                            // As with LOBBY above, DONE reaches `currentScreen` through the screen
                            // subscription.
                            ServiceRepository.shared.remoteSupportService.setRemoteFittingScreen(RemoteFittingScreens.DONE)
                        }
                    }
                }
            }
        }

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.remoteFittingScreen) {
            if(currentScreen != it) {
                currentScreen = it
            }
        }
    }

}
