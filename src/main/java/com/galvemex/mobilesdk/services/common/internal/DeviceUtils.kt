package com.galvemex.mobilesdk.services.common.internal

import com.galvemex.mobilesdk.services.common.PairedDevice

internal object DeviceUtils {

    /**
     * False when a device of a binaural group is in the set without the other device of its group.
     */
    fun validateBinauralDevices(devices: Set<PairedDevice>): Boolean =
        devices.filter { it.binauralGroupId != null }
            .groupBy { it.binauralGroupId }
            .values
            .all { it.size > 1 }
}
