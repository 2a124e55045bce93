/*
 * Time units for total breakdown statistics, from Hour up to Month; of these, only Week needs a
 * starting day of week.
 */
package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.services.common.DayOfWeek

sealed class BreakdownTotalStatisticsTimeUnit {
    object Hour : BreakdownTotalStatisticsTimeUnit()
    object Day : BreakdownTotalStatisticsTimeUnit()
    data class Week(val beginningDayOfWeek: DayOfWeek) : BreakdownTotalStatisticsTimeUnit()
    object Month : BreakdownTotalStatisticsTimeUnit()
}
