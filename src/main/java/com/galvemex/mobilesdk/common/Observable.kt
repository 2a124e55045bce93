package com.galvemex.mobilesdk.common

import android.os.Handler
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.requiredinterface.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value that notifies its registered observers on the handler each time it is set, or when
 * notifyObservers() is called after the held object was changed in place.
 */
public class Observable<T>(initialValue: T, private val handler: Handler, logger: Logger) {

    private val observers = CopyOnWriteArrayList<(T) -> Unit>()

    /**
     * Every assignment notifies, also when the new value equals the old one.
     */
    @set:JvmName("assignValue")
    public var value: T = initialValue
        set(newValue) {
            field = newValue
            notifyObservers()
        }

    public fun setValue(value: T) {
        this.value = value
    }

    public fun register(observer: (T) -> Unit): ObserverToken = register(observer, true)

    /**
     * Adds the observer. With notifyImmediately it is also called with the current value.
     */
    public fun register(observer: (T) -> Unit, notifyImmediately: Boolean): ObserverToken {
        observers.add(observer)
        if (notifyImmediately) {
            val current = value
            handler.asyncCond { if (observers.contains(observer)) observer(current) }
        }
        return ObserverToken { observers.remove(observer) }
    }

    public fun notifyObservers() {
        val current = value
        handler.asyncCond {
            observers.forEach { it(current) }
        }
    }
}
