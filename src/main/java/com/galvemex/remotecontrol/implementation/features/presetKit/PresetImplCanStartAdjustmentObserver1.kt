/*
 * Delegate for non-null values that skips equal assignments and, after each accepted change, has
 * the preset recompute whether an adjustment can start.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCanStartAdjustmentObserver1<T : Any>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {

    /**
     * Returning false leaves the old value stored and suppresses afterChange.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        impl.updateCanStartAdjustment()
    }
}
