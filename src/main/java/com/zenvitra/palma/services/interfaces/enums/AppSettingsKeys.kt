/*
 * Enumerates three setting keys; it holds no values or defaults itself.
 */
package com.zenvitra.palma.services.interfaces.enums

enum class AppSettingsKeys {
    SHOW_QUICK_TOUR,
    FIRST_TIME,
    HEALTH_CONSENT
}
