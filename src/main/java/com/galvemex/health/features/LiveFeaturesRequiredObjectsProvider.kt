/*
 * Chooses the set of device objects that each live feature needs.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId

class LiveFeaturesRequiredObjectsProvider : FeaturesRequiredObjectsProvider<HealthFeatureLive> {

    /**
     * The when has no else branch, so a new HealthFeatureLive value fails compilation until it is
     * given a set here.
     */
    override fun getRequiredObjects(feature: HealthFeatureLive): Set<DeviceObjectId> = when (feature) {
        HealthFeatureLive.STEP_COUNT -> liveStepCountRequiredObjects
        HealthFeatureLive.ENERGY -> liveEnergyRequiredObjects
        HealthFeatureLive.DISTANCE -> liveDistanceRequiredObjects
        HealthFeatureLive.HEART_RATE -> liveHeartRateRequiredObjects
        HealthFeatureLive.USAGE_TIME -> liveUsageTimeObjects
    }
}
