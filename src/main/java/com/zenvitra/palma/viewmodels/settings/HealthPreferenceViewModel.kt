/*
 * Exposes the health-data consent flag as Compose state seeded from application settings, and
 * writes any change back to those settings.
 */
package com.zenvitra.palma.viewmodels.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.viewmodels.BaseViewModel

class HealthPreferenceViewModel: BaseViewModel() {
    var healthConsent by mutableStateOf(ServiceRepository.shared.applicationSettingsService.healthConsent)
        private set

    fun setHealthPreference(newValue: Boolean){
        // An unchanged value is ignored, so settings are written only on a real change.
        if(healthConsent != newValue){
            healthConsent = newValue
            ServiceRepository.shared.applicationSettingsService.healthConsent = newValue
        }
    }
}
