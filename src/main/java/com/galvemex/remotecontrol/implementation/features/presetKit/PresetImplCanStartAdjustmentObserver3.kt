/*
 * Nullable-value delegate that ignores assignments equal to the current value and otherwise
 * triggers updateCanStartAdjustment on the preset once the new value is stored.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCanStartAdjustmentObserver3<T : Any?>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {

    /**
     * Returning false keeps the old value and skips afterChange.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        impl.updateCanStartAdjustment()
    }
}
