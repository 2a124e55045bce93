/*
 * Three states, with IDLE declared last, so its ordinal is 2.
 */
package com.zenvitra.palma.services.interfaces.enums

enum class PairingServiceState {
    IN_DISCOVERY,
    IN_PAIRING,
    IDLE,
}
