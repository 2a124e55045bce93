/*
 * Exposes three read-write boolean application flags as properties behind one contract.
 */
package com.zenvitra.palma.services.interfaces

interface ApplicationSettingsService {
    var isFirstTime: Boolean
    var healthConsent: Boolean
    var doShowQuickTour: Boolean
}
