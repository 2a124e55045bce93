/*
 * Lets a minor choose whether to share health data during first-time setup, starting from the
 * stored consent. On completion it saves the choice, ends first-time mode and opens pairing with
 * the back stack cleared.
 */
package com.zenvitra.palma.viewmodels.first_time

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class FirstTimeMinorDataShareConsentScreenViewModel: BaseViewModel() {

    var healthConsent by mutableStateOf(ServiceRepository.shared.applicationSettingsService.healthConsent)
        private set

    fun setHealthPreference(newValue: Boolean) {
        if (healthConsent != newValue) {
            healthConsent = newValue
        }
    }

    /**
     * Until this call the toggle lives only in this view model's state and nothing is written to
     * settings.
     */
    fun complete() {
        ServiceRepository.shared.applicationSettingsService.isFirstTime = false
        ServiceRepository.shared.applicationSettingsService.healthConsent = healthConsent

        navHelper.navigateAndClear("Pairing_Welcome")
    }
}
