package com.galvemex.health.features

import com.galvemex.communicationtypes.generated.DeviceObjectId

/**
 * Provides all objects that are required for [HealthFeatureSync] reading.
 */
class SyncFeaturesRequiredObjectsProvider : FeaturesRequiredObjectsProvider<HealthFeatureSync> {
    /**
     * Returns objects which must be supported by device to support [feature].
     */
    override fun getRequiredObjects(feature: HealthFeatureSync): Set<DeviceObjectId> {
        // No else branch, so every HealthFeatureSync value must be mapped here; a new value fails
        // compilation until it gets a branch.
        val objectsSet = when (feature) {
            HealthFeatureSync.CHARGING_PERIODS -> getChargingPeriodObjects()
            HealthFeatureSync.USAGE_PERIODS -> getUsagePeriodsBasicObjects()
            HealthFeatureSync.USAGE_PERIODS_BOOT_TIME -> getUsagePeriodsBootTimeObjects()
            HealthFeatureSync.USAGE_PERIODS_ENERGY -> getUsagePeriodsEnergyObjects()
            HealthFeatureSync.INTERVAL_LOGGING -> getBasicIntervalLoggingObjects()
            HealthFeatureSync.INTERVAL_LOGGING_STEP_COUNT -> getIntervalLoggingStepCountObjects()
            HealthFeatureSync.INTERVAL_LOGGING_DISTANCE -> getIntervalLoggingDistanceObjects()
            HealthFeatureSync.INTERVAL_LOGGING_STREAMING_TIME -> getIntervalLoggingStreamingTimeObjects()
            HealthFeatureSync.INTERVAL_LOGGING_AMBIENT_TIME -> getIntervalLoggingAmbientTimeObjects()
            HealthFeatureSync.INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME -> getIntervalLoggingActivityTimeObjects()
            HealthFeatureSync.HEART_RATE_LOGGING -> getHeartRateLoggingObjects()
        }
        // The returned set is all the device must support for the feature to count as supported.
        return objectsSet
    }
}
