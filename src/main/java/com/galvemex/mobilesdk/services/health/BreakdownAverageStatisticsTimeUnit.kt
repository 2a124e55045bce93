/*
 * Time units for averaged breakdown statistics; only Week takes a parameter, the day the week
 * begins on.
 */
package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.services.common.DayOfWeek

sealed class BreakdownAverageStatisticsTimeUnit {
    data class Week(val beginningDayOfWeek: DayOfWeek) : BreakdownAverageStatisticsTimeUnit()
    object Month : BreakdownAverageStatisticsTimeUnit()
}
