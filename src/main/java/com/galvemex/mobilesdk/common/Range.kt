/*
 * Holds a minimum and maximum of one type, plus a step count.
 */
package com.galvemex.mobilesdk.common

public data class Range<T>(
    val min: T,
    val max: T,
    val steps: Int,
)
