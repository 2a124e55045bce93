/*
 * Holds three boolean app settings in memory, each loaded once from the shared storage service
 * when the instance is built and written back under the same key on every assignment.
 */
package com.zenvitra.palma.services.implementations.real

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.ApplicationSettingsService
import com.zenvitra.palma.services.interfaces.enums.AppSettingsKeys
import kotlin.properties.Delegates

class RealApplicationSettingsService : BaseService(), ApplicationSettingsService {
    /**
     * Defaults to true when the key is absent; the observer runs after every set, even an
     * unchanged one, and stores the value.
     */
    override var doShowQuickTour: Boolean by Delegates.observable(ServiceRepository.shared.storageService.getBool(AppSettingsKeys.SHOW_QUICK_TOUR.toString(), true)) {
        _, _, newValue -> ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.SHOW_QUICK_TOUR.toString(), newValue)
    }

    /**
     * Defaults to false, so consent stays off until set and stored.
     */
    override var healthConsent: Boolean by Delegates.observable(ServiceRepository.shared.storageService.getBool(AppSettingsKeys.HEALTH_CONSENT.toString(), false)) {
        _, _, newValue -> ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.HEALTH_CONSENT.toString(), newValue)
    }

    /**
     * Defaults to true; assigning false persists it, so the next instance loads false.
     */
    override var isFirstTime: Boolean by Delegates.observable(ServiceRepository.shared.storageService.getBool(AppSettingsKeys.FIRST_TIME.toString(), true)) {
        _, _, newValue -> ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.FIRST_TIME.toString(), newValue)
    }
}
