/*
 * Three destination choices; the enum itself carries no navigation logic.
 */
package com.zenvitra.palma.services.interfaces.enums

enum class PairingDoneReturnToScreen {
    HOME,
    SETTINGS,
    ALL_DEVICES
}
