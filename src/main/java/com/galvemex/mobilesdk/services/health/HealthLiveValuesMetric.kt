package com.galvemex.mobilesdk.services.health

/**
 * The health metrics that devices can report live.
 */
enum class HealthLiveValuesMetric {
    USAGE_TIME,
    STEP_COUNT,
    HEART_RATE,
    ENERGY,
    DISTANCE
}
