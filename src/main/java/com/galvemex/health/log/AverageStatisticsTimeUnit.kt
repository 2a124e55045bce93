package com.galvemex.health.log

/**
 * The unit an average is taken per.
 */
enum class AverageStatisticsTimeUnit {
    DAY,
    WEEK
}
