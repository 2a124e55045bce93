package com.galvemex.remotecontrol.implementation.common

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property of a cascadeable that, when set to a different value, runs onChange with the new value
 * and then notifies property through the owner's propertyChanged.
 */
fun <P, T> notifyOnNotEqual(init: T, trackableProperty: P, onChange: ((T) -> Unit)? = null) =
    object : ReadWriteProperty<Cascadeable<P, out RecurringEvent<P>>, T> {
        private var value = init

        override fun getValue(thisRef: Cascadeable<P, out RecurringEvent<P>>, property: KProperty<*>) = value

        override fun setValue(thisRef: Cascadeable<P, out RecurringEvent<P>>, property: KProperty<*>, value: T) {
            if (this.value != value) {
                this.value = value
                onChange?.invoke(value)
                thisRef.propertyChanged.notify(trackableProperty)
            }
        }
    }

/**
 * Property kept in backingMap under its name, so the owner can go through all such properties at
 * once. Until it is first set it reads init. onSet gets the old and the new value on every set.
 */
class ReDelegate<F>(
    private val init: F?,
    private val backingMap: MutableMap<String, in F>,
    private val onSet: ((Pair<F, F>) -> Unit)?
) : ReadWriteProperty<Any?, F> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): F =
        if (backingMap.containsKey(property.name)) backingMap[property.name] as F else init as F

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: F) {
        val old = getValue(thisRef, property)
        backingMap[property.name] = value
        onSet?.invoke(old to value)
    }
}
