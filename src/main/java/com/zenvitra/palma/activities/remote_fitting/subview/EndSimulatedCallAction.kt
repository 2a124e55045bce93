/*
 * Builds a click handler that hides the simulation menu, then ends the simulated call.
 */
package com.zenvitra.palma.activities.remote_fitting.subview

import androidx.compose.runtime.MutableState

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.helpers.SimulatedRemoteSupportServiceHelper

/**
 * The cast throws unless the shared service is the simulated helper.
 */
internal fun endSimulatedCallAction(
    showSimMenu: MutableState<Boolean>
) = { showSimMenu.value = false
    (ServiceRepository.shared.remoteSupportService as SimulatedRemoteSupportServiceHelper).hcpEndCall()
}
