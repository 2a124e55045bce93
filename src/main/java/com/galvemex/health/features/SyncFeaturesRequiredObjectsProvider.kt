/*
 * Maps each sync health feature to the set of device objects a device must support for that
 * feature. Each enum value has its own branch, and several interval logging and usage period
 * variants get separate sets.
 */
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
        // Used as an expression over the enum without an else branch, this when must cover every
        // HealthFeatureSync value, so adding a value fails to compile until it gets a branch here.
        val objectsSet = when (feature) {
            HealthFeatureSync.CHARGING_PERIODS -> chargingPeriodObjects
            HealthFeatureSync.USAGE_PERIODS -> usagePeriodsBasicObjects
            HealthFeatureSync.USAGE_PERIODS_BOOT_TIME -> usagePeriodsBootTimeObjects
            HealthFeatureSync.USAGE_PERIODS_ENERGY -> usagePeriodsEnergyObjects
            HealthFeatureSync.INTERVAL_LOGGING -> basicIntervalLoggingObjects
            HealthFeatureSync.INTERVAL_LOGGING_STEP_COUNT -> intervalLoggingStepCountObjects
            HealthFeatureSync.INTERVAL_LOGGING_DISTANCE -> intervalLoggingDistanceObjects
            HealthFeatureSync.INTERVAL_LOGGING_STREAMING_TIME -> intervalLoggingStreamingTimeObjects
            HealthFeatureSync.INTERVAL_LOGGING_AMBIENT_TIME -> intervalLoggingAmbientTimeObjects
            HealthFeatureSync.INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME -> intervalLoggingActivityTimeObjects
            HealthFeatureSync.HEART_RATE_LOGGING -> heartRateLoggingObjects
        }
        return objectsSet
    }
}
