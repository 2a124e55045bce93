/*
 * Decides when an impedance measurement may start. The start command is enabled only when the
 * monitoring service reports the measurement as available and its state is RUNNING. Both values
 * arrive from monitoring service flows collected in subscribe, and each emission recomputes the
 * command's canExecute. Running the command navigates to the in-progress screen.
 */
package com.zenvitra.palma.viewmodels.impedances_measurement

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.MonitoringServiceState
import com.zenvitra.palma.viewmodels.BaseViewModel

class ImpedancesMeasurementStartScreenViewModel : BaseViewModel() {

    var isImpedancesMeasurementAvailable by mutableStateOf(false)
        private set
    /**
     * Read from the application settings once, at construction, and never reassigned here, so
     * startMonitoring keeps using that first value.
     */
    var isConsentGiven by mutableStateOf(ServiceRepository.shared.applicationSettingsService.healthConsent)
        private set

    val startImpedancesMeasurementCommand = Command { navigateToNextScreen() }

    var monitoringServiceState by mutableStateOf(MonitoringServiceState.STOPPED)
        private set

    init {
        subscribe()
        // Computes canExecute from the starting values (false and STOPPED), which gives false, so
        // the command starts disabled until the flows report otherwise.
        updateCanExecute()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.monitoringService.serviceState, true) {
            monitoringServiceState = it
            updateCanExecute()
        }
        subscribeToCollect(ServiceRepository.shared.monitoringService.isImpedancesMeasurementAvailable, true) {
            isImpedancesMeasurementAvailable = it
            updateCanExecute()
        }
    }

    private fun updateCanExecute() {
        // Both conditions must hold: for example, available = true with state STOPPED still leaves
        // the command disabled.
        startImpedancesMeasurementCommand.canExecute =
            isImpedancesMeasurementAvailable && monitoringServiceState == MonitoringServiceState.RUNNING
    }

    private fun navigateToNextScreen() {
        navHelper.navigateTo("ImpedancesMeasurementInProgressScreen")
    }

    fun openIfu() {
        ServiceRepository.shared.openLinkService.openExternalLink(PalmaApplication.appContext!!.getString(R.string.ifu_link))
    }

    suspend fun startMonitoring() {
        // Only start monitoring once health consent has been given
        if (isConsentGiven)
            ServiceRepository.shared.monitoringService.startMonitoring()
    }
}
