/*
 * Drives the remote fitting lobby by mirroring the remote support service state into Compose state
 * and enabling back navigation only while that service runs. Going back stops the service, resets
 * the screen to LOBBY and navigates back, and starting first stops monitoring if needed.
 */
package com.zenvitra.palma.viewmodels.remote_fitting

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.zenvitra.palma.services.interfaces.enums.RemoteFittingScreens
import com.zenvitra.palma.viewmodels.BaseViewModel
import com.galvemex.mobilesdk.services.common.ServiceState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteFittingLobbyScreenViewModel : BaseViewModel() {
    /**
     * True from just before stop() until the UI-thread block in cancel clears it.
     */
    var isStopping = false
    private val serviceStateHolder: MutableState<ServiceState> = mutableStateOf(ServiceState.STOPPED)

    /**
     * Created disabled, and subscribe enables it only while the service reports RUNNING.
     */
    val goBackCommand = Command(false) {
        viewModelScope.launch {
            cancel()
        }
    }

    init {
        subscribe()
    }

    private fun setServiceState(serviceState: ServiceState){
        this.serviceStateHolder.value = serviceState
    }

    val serviceState: ServiceState
        get() = serviceStateHolder.value

    override fun subscribe() {

        subscribeToCollect(ServiceRepository.shared.remoteSupportService.serviceState, true) { it ->
            setServiceState(it)
            goBackCommand.canExecute = serviceState == ServiceState.RUNNING
        }
    }

    private suspend fun cancel() {
        isStopping = true
        ServiceRepository.shared.remoteSupportService.stop()

        // The screen reset and navigation run on the UI thread, after stop() has returned.
        runInUIThread {
            ServiceRepository.shared.remoteSupportService.setRemoteFittingScreen(RemoteFittingScreens.LOBBY)
            isStopping = false;
            navigateBack()
        }
    }

    suspend fun startRemoteSupport() {
        // Both branches start remote support on the IO dispatcher, and this function returns
        // without waiting for that launched work.
        if (ServiceRepository.shared.monitoringService.serviceState.value != MonitoringServiceState.RUNNING &&
            ServiceRepository.shared.monitoringService.serviceState.value != MonitoringServiceState.STARTING)
        {
            viewModelScope.launch(Dispatchers.IO) {
                ServiceRepository.shared.remoteSupportService.start();
            }
        }
        else {
            // Monitoring is active or starting, so it is stopped before remote support starts
            viewModelScope.launch(Dispatchers.IO) {
                // Monitoring is fully stopped before start is called, because both calls run in
                // order in one coroutine.
                ServiceRepository.shared.monitoringService.stopMonitoring();
                ServiceRepository.shared.remoteSupportService.start();
            }
        }
    }
}
