package com.galvemex.mobilesdk.services.health

/**
 * The time unit that an average is taken per.
 */
enum class AverageStatisticsTimeUnit {
    DAY,
    WEEK
}
