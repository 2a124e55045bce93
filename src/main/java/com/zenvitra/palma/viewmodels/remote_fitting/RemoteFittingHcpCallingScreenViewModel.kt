/*
 * Backs the incoming call screen: accepting switches remote support to the SESSION screen, while
 * rejecting ends the call.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.viewmodels.BaseViewModel

class RemoteFittingHcpCallingScreenViewModel : BaseViewModel() {

    fun acceptCall() {
        ServiceRepository.shared.remoteSupportService.setRemoteFittingScreen(RemoteFittingScreens.SESSION);
    }

    suspend fun rejectCall() {
        ServiceRepository.shared.remoteSupportService.rejectCall();
        // Navigation happens only after the suspending rejectCall has returned.
        navigateBack();
    }
}
