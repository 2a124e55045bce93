package com.galvemex.health.component.service.sync

/**
 * Adds the element unless it is null.
 */
internal fun <T> MutableList<T>.add(element: T?): Boolean = element != null && add(element)
