package com.galvemex.health.model.log

import com.galvemex.health.model.DeviceLogItemContext

/**
 * Logged values of one kind, each with the context it was logged in.
 */
data class HealthLog<T : HealthValue<T>>(val items: List<Item<T>>) {

    data class Item<T : HealthValue<T>>(
        val value: T,
        val context: DeviceLogItemContext
    )
}
