/*
 * Branches first-time setup on age: under 18 opens the minor consent screen, while 18 or over
 * grants health consent, ends first-time mode and opens pairing with the back stack cleared.
 */
package com.zenvitra.palma.viewmodels.first_time

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class FirstTimeSetupABScreenViewModel: BaseViewModel() {

    fun under18Click() {
        navHelper.navigateTo("FirstTimeMinorDataShareConsentScreen")
    }

    fun over18Click() {
        ServiceRepository.shared.applicationSettingsService.isFirstTime = false
        ServiceRepository.shared.applicationSettingsService.healthConsent = true

        navHelper.navigateAndClear("Pairing_Welcome")
    }
}
