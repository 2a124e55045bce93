/*
 * Numeric helpers for rounding, defaulting null or negative values, and interpolated percentiles.
 */
package com.galvemex.health.utils

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= ROUNDING_MULTIPLIER }
    // Math.rint rounds halves to even: 1.25.round(1) gives rint(12.5) = 12, which becomes 1.2.
    return Math.rint(this * multiplier) / multiplier
}

fun Int?.orZero(): Int = this ?: 0

fun <T> List<T>.percentile(percentile: Int): Double where T : Number, T : Comparable<T> {
    val sortedList = this.sorted()
    val size = sortedList.size

    // A percentile outside 0..100 throws, even for an empty list.
    if (percentile !in 0..100) throw IllegalArgumentException()

    return when (size) {
        0 -> Double.NaN
        1 -> sortedList.first().toDouble()
        else -> {
            // Interpolates linearly between neighbours: [10, 20, 30, 40] at 50 gives index 1.5, so
            // 20 + 0.5 * 10 = 25.
            val index = percentile * (size - 1) / 100.0
            val lowerIndex = index.toInt()
            val fraction = index - lowerIndex

            when {
                index <= 0 -> sortedList.first().toDouble()
                index >= size - 1 -> sortedList.last().toDouble()
                else -> {
                    val lowerValue = sortedList[lowerIndex].toDouble()
                    val upperValue = sortedList[lowerIndex + 1].toDouble()
                    lowerValue + fraction * (upperValue - lowerValue)
                }
            }
        }
    }
}

fun Int.positiveOrZero() = this.coerceAtLeast(0)

private const val ROUNDING_MULTIPLIER = 10
