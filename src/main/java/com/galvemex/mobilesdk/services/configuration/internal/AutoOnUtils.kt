/*
 * Post-processes a per-device AutoOn state map in place, comparing the states within each binaural
 * group.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AutoOnState

// Marks every device of a binaural group as MISMATCH when the group's states differ
internal fun MutableMap<PairedDevice, AutoOnState>.findMismatchesAndUpdateStates() {
    for (entry in this) {
        val device = entry.key
        val state = this[device]

        // Only binaural devices take part, and NOT_AVAILABLE devices are excluded both as the
        // starting device and as group members.
        if (device.hearingSystemType != HearingSystemType.BINAURAL || state == AutoOnState.NOT_AVAILABLE) {
            continue
        }

        val binauralDictionary = this.filter {
            it.key.binauralGroupId == device.binauralGroupId && it.value != AutoOnState.NOT_AVAILABLE
        }
        // A group with fewer than two available members has nothing to compare.
        if (binauralDictionary.count() < 2) {
            continue
        }

        val configStates = mutableSetOf<AutoOnState>()
        for (device in binauralDictionary) {
            configStates.add(device.value)
        }

        // For example, a group {L: ENABLED, R: DISABLED} holds two distinct states, so both L and
        // R become MISMATCH.
        if (configStates.count() > 1) {
            for (device in binauralDictionary) {
                this[device.key] = AutoOnState.MISMATCH
            }
        }
    }
}
