/*
 * Holds the two halves of a split list.
 */
package com.galvemex.health.time

data class FilterResult<T>(val filtered: T, val remaining: T)
