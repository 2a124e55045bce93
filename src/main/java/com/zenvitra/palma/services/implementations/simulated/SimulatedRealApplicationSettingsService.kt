/*
 * Keeps three boolean app settings, each backed by `storageService`. Each property reads its
 * stored value once at construction, defaulting to true when nothing is stored. Every later
 * assignment writes the new value back under the key's string form, while reads come from the
 * in-memory delegate.
 */
package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.ApplicationSettingsService
import com.zenvitra.palma.services.interfaces.enums.AppSettingsKeys
import kotlin.properties.Delegates

class SimulatedRealApplicationSettingsService : BaseService(), ApplicationSettingsService {

    /**
     * The observable callback runs after each assignment, even when the value is unchanged, so
     * every set causes a storage write.
     */
    override var doShowQuickTour: Boolean by Delegates.observable(
        ServiceRepository.shared.storageService.getBool(AppSettingsKeys.SHOW_QUICK_TOUR.toString(), true)
    ) { _, _, newValue ->
        ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.SHOW_QUICK_TOUR.toString(), newValue)
    }

    override var healthConsent: Boolean by Delegates.observable(
        ServiceRepository.shared.storageService.getBool(AppSettingsKeys.HEALTH_CONSENT.toString(), true)
    ) { _, _, newValue ->
        ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.HEALTH_CONSENT.toString(), newValue)
    }

    override var isFirstTime: Boolean by Delegates.observable(
        ServiceRepository.shared.storageService.getBool(AppSettingsKeys.FIRST_TIME.toString(), true)
    ) { _, _, newValue ->
        ServiceRepository.shared.storageService.storeBool(AppSettingsKeys.FIRST_TIME.toString(), newValue)
    }
}
