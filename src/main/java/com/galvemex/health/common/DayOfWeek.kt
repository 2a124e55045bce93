/*
 * Mirrors the threeten weekday enum in Monday-first order.
 */
package com.galvemex.health.common

enum class DayOfWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    /**
     * ordinal + 1 maps MONDAY (0) to 1.
     */
    internal fun toDayOfWeek(): org.threeten.bp.DayOfWeek = org.threeten.bp.DayOfWeek.of(ordinal + 1)
}
