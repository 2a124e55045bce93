/*
 * Chooses the set of device objects that each logged feature needs, mostly the matching
 * interval-logging set.
 */
package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId

class LogFeaturesRequiredObjectsProvider : FeaturesRequiredObjectsProvider<HealthFeatureLog> {

    /**
     * The when covers every HealthFeatureLog value without an else branch, so any new value must
     * be mapped here before the code compiles.
     */
    override fun getRequiredObjects(feature: HealthFeatureLog): Set<DeviceObjectId> = when (feature) {
        HealthFeatureLog.HEART_RATE -> heartRateLoggingObjects
        HealthFeatureLog.STEP_COUNT -> intervalLoggingStepCountObjects
        HealthFeatureLog.DISTANCE -> intervalLoggingDistanceObjects
        HealthFeatureLog.STREAMING_TIME -> intervalLoggingStreamingTimeObjects
        HealthFeatureLog.AMBIENT_TIME -> intervalLoggingAmbientTimeObjects
        HealthFeatureLog.ACTIVITY_LEVEL_TIME -> intervalLoggingActivityTimeObjects
        HealthFeatureLog.USAGE_TIME -> chargingPeriodObjects
        HealthFeatureLog.ENERGY -> usagePeriodsEnergyObjects
    }
}
