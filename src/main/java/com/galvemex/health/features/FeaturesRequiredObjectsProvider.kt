/*
 * Maps one feature value to the device objects it needs.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId

interface FeaturesRequiredObjectsProvider<T> {

    fun getRequiredObjects(feature: T): Set<DeviceObjectId>
}
