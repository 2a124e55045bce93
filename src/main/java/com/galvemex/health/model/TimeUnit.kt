package com.galvemex.health.model

import com.galvemex.health.common.DayOfWeek

/**
 * Specifies a unit of time.
 */
sealed class TimeUnit {
    /**
     * Hourly unit of time.
     */
    object Hour : TimeUnit()

    /**
     * Daily unit of time.
     */
    object Day : TimeUnit()

    /**
     * Weekly unit of time.
     *
     * @property [firstDayOfWeek] The first day of the week.
     */
    class Week(var firstDayOfWeek: DayOfWeek) : TimeUnit()

    /**
     * Monthly unit of time.
     */
    object Month : TimeUnit()
}
