/*
 * Exposes a flag that says whether the remote support session ended because the HCP hung up. The
 * flag starts from the current session end reason and is then updated from that reason's flow. A
 * null reason leaves the flag unchanged.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.services.remotesupport.ConferenceStoppingReason

class RemoteFittingDoneScreenViewModel : BaseViewModel() {
    var isHCPDroppedCall by mutableStateOf(
        ServiceRepository.shared.remoteSupportService.sessionEndReason.value == ConferenceStoppingReason.HcpHungUp
    )
    init {
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(
            ServiceRepository.shared.remoteSupportService.sessionEndReason,
            collectOnFirstRun = true,
        ) { sessionEndReason ->
            sessionEndReason?.let {
                // Any other non-null stopping reason sets the flag to false.
                isHCPDroppedCall = it == ConferenceStoppingReason.HcpHungUp
            }
        }
    }
}
