/*
 * Immutable pairing of a serial number with an SDK PairingFailureReason, with data-class equality.
 */
package com.zenvitra.palma.services.interfaces.events

import com.galvemex.mobilesdk.services.pairing.PairingFailureReason

data class PairingErrorEventData(
    val serialNumber: String,
    val reason: PairingFailureReason
)
