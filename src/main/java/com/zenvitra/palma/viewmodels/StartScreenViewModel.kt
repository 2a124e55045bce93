/*
 * Chooses the first screen at start-up. It leaves simulation mode if it is on. It then clears the
 * back stack and goes to first-time setup when the settings flag is set, to pairing when no device
 * groups exist, or else to the home screen.
 */
package com.zenvitra.palma.viewmodels

import com.zenvitra.palma.services.ServiceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class StartScreenViewModel: BaseViewModel() {

    fun initCurrentScene() {
        // runBlocking holds the caller until a target is chosen; the checks run on IO and each
        // navigation is posted to the UI thread.
        runBlocking(Dispatchers.IO) {
            if (ServiceRepository.shared.isInSimulationMode) {
                ServiceRepository.shared.setSimulationMode(false)
            }

            if (ServiceRepository.shared.applicationSettingsService.isFirstTime){
                runInUIThread {
                    navHelper.navigateAndClear("FirstTimeStartScreen")
                }
                return@runBlocking
            }

            if (ServiceRepository.shared.deviceGroupService.groups.isEmpty()) {
                runInUIThread {
                    navHelper.navigateAndClear("Pairing_Scene");
                }
                return@runBlocking
            }

            //Start at home screen
            runInUIThread {
                navHelper.navigateAndClear("Home_Scene");
            }
        }

    }
}
