package com.galvemex.mobilesdk.common

/**
 * Returned by Observable.register; unregister removes the observer, after which done is called.
 */
public class ObserverToken internal constructor(private val remove: () -> Unit) {

    public fun unregister(done: (() -> Unit)? = null) {
        remove()
        done?.invoke()
    }
}
