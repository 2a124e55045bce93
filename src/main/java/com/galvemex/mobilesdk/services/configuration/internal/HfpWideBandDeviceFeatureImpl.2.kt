package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.HfpWideBandState

/**
 * Marks every device sharing a binaural group as MISMATCH when the group's states differ. Only
 * non-CROS binaural devices whose state is not NOT_AVAILABLE start a check. Devices already marked
 * then agree, so later passes leave them unchanged.
 */
internal fun MutableMap<PairedDevice, HfpWideBandState>.findMismatchesAndUpdateStates() {
    this.forEach { (deviceLeft, hfpStateLeft) ->
        if (deviceLeft.crosIdentification.value == CrosIdentification.NO_CROS &&
            deviceLeft.hearingSystemType == HearingSystemType.BINAURAL &&
            hfpStateLeft != HfpWideBandState.NOT_AVAILABLE
        ) {

            // The group includes the starting device itself, so size >= 2 means a partner exists.
            buildMap {
                this@findMismatchesAndUpdateStates.forEach { (deviceRight, hfpStateRight) ->
                    if (deviceRight.binauralGroupId == deviceLeft.binauralGroupId) {
                        put(deviceRight, hfpStateRight)
                    }
                }
            }.let { filteredDevices ->
                if (filteredDevices.size >= 2 && filteredDevices.values.toMutableSet().size > 1) {
                    // mismatch detected, update both
                    filteredDevices.forEach { (key, _) ->
                        put(key, HfpWideBandState.MISMATCH)
                    }
                }
            }
        }
    }
}
