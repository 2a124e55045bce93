package com.galvemex.mobilesdk.services.health

/**
 * The health metrics that statistics are kept for.
 */
enum class HealthStatisticsMetric {
    ACTIVITY_LEVEL_TIME,
    AMBIENT_TIME_STATISTICS,
    DISTANCE,
    ENERGY,
    HEART_RATE_STATISTICS,
    STEP_COUNT,
    STREAMING_TIME,
    USAGE_TIME
}
