package com.galvemex.health.component.service.live.registry

/**
 * A registry whose entries are added and removed by hand.
 */
internal open class ManualRegistry<K, V> {
    private val entries = mutableMapOf<K, V>()

    /**
     * Returns the key, so a new entry's identifier can be handed on.
     */
    fun add(key: K, value: V): K {
        entries[key] = value
        return key
    }

    fun remove(key: K): V? = entries.remove(key)

    fun get(key: K): V? = entries[key]

    /**
     * A copy of the current entries.
     */
    fun getState(): Map<K, V> = entries.toMap()

    fun clear() = entries.clear()
}
