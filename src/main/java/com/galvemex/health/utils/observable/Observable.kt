package com.galvemex.health.utils.observable

/**
 * A value that tells its registered observers about every value set.
 */
interface Observable<T> {
    var value: T

    /**
     * Adds the observer; with notifyCurrentValue it is first told the value held now.
     */
    fun register(observer: (T) -> Unit, notifyCurrentValue: Boolean): ObserverToken

    fun register(observer: (T) -> Unit): ObserverToken = register(observer, true)
}

/**
 * Removes the observer it was returned for.
 */
fun interface ObserverToken {
    fun unregister()
}
