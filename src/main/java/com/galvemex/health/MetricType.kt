package com.galvemex.health

/**
 * Kinds of health data the component logs, reads live and computes statistics for. The _STAT
 * types read the same records as their plain counterparts but yield statistic values.
 */
enum class MetricType {
    STEP_COUNT,
    DISTANCE,
    STREAMING_TIME,
    AMBIENT_TIME,
    AMBIENT_TIME_STAT,
    ACTIVITY_LEVEL_TIME,
    USAGE_TIME,
    ENERGY,
    HEART_RATE,
    HEART_RATE_STAT
}
