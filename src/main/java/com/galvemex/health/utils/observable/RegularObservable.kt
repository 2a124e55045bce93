/*
 * Holds a value and tells registered callbacks through the handler each time it is set; the setter
 * and register both hand their calls to asyncCond, and the returned token removes the callback.
 */
package com.galvemex.health.utils.observable

import android.os.Handler
import com.galvemex.health.utils.asyncCond
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Observable whose observers are called on the handler's thread, in registration order.
 */
open class RegularObservable<T>(
    initialValue: T,
    private val handler: Handler
) : Observable<T> {
    /**
     * Copy-on-write, so a notification iterating the list is unaffected by concurrent register or
     * unregister calls.
     */
    private val observers = CopyOnWriteArrayList<(T) -> Unit>()

    @Volatile
    private var current: T = initialValue

    override var value: T
        get() = current
        set(value) {
            current = value
            handler.asyncCond { observers.forEach { it(value) } }
        }

    override fun register(observer: (T) -> Unit, notifyCurrentValue: Boolean): ObserverToken {
        observers.add(observer)
        if (notifyCurrentValue) {
            val value = current
            handler.asyncCond { observer(value) }
        }
        return ObserverToken { observers.remove(observer) }
    }
}
