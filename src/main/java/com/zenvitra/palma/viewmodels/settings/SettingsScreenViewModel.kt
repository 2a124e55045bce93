/*
 * Backs the settings screen with commands and actions that navigate to other screens or open
 * external links. Pairing availability is recomputed each time the shared services report
 * reinitialization, through a subscription made when the view model is built.
 */
package com.zenvitra.palma.viewmodels.settings

import com.zenvitra.palma.PalmaApplication
import com.zenvitra.palma.R
import com.zenvitra.palma.common.Command
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.viewmodels.BaseViewModel

class SettingsScreenViewModel : BaseViewModel() {
    val allDevicesCommand: Command = Command(true) {
        // With exactly one group, the user goes straight to editing that group; with zero or
        // several, the all-devices list opens instead.
        if (ServiceRepository.shared.deviceGroupService.groups.size == 1) {
            navHelper.navigateTo("HomeScene_EditGroup/${ServiceRepository.shared.deviceGroupService.groups[0].groupId}")
        } else {
            navHelper.navigateTo("HomeScene_AllDevices")
        }
    }

    val pairNewDevicesCommand: Command =
        Command(true) {
            // The return target is stored before navigating so that the pairing flow can come back
            // to settings when it finishes.
            ServiceRepository.shared.pairingService.pairingDoneReturnTo = PairingDoneReturnToScreen.SETTINGS
            navHelper.navigateTo("Pairing_Start/1")
        }

    val impedancesMeasurementCommand: Command =
        Command(true) {
            navHelper.navigateTo("ImpedancesMeasurementStartScreen")
        }

    /**
     * Without this subscription, pairing would stay enabled regardless of simulation mode.
     */
    init {
        subscribe()
    }

    override fun subscribe() {
        subscribeToCollect(ServiceRepository.shared.onServicesReinitialized) {
            // The command starts enabled but becomes enabled only in simulation mode after each
            // reinitialization.
            this.pairNewDevicesCommand.canExecute = ServiceRepository.shared.isInSimulationMode
        }
    }

    fun openExternalGuide() {
        // The non-null assertion throws if the application context has not been set yet.
        ServiceRepository.shared.openLinkService
            .openExternalLink(PalmaApplication.appContext!!.getString(R.string.ifu_link))
    }

    fun openMyABOnline() {
        ServiceRepository.shared.openLinkService
            .openExternalLink(PalmaApplication.appContext!!.getString(R.string.my_ab_link))
    }

    fun openAboutScreen() {
        navHelper.navigateTo("AboutScreen")
    }

    fun openShareData() {
        navHelper.navigateTo("HealthPreference")
    }
}
