package com.galvemex.mobilesdk.services.common

import com.galvemex.mobilesdk.common.Observable

/**
 * A feature that each device may or may not support.
 */
interface DeviceFeature {
    val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>>
}
