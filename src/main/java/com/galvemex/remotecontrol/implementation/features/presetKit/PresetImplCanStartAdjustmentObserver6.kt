/*
 * Nullable-value delegate that only lets a differing value through and then asks the preset to
 * recompute whether adjustment can start.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCanStartAdjustmentObserver6<T : Any?>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {
    /**
     * An equal value, including null replacing null, is rejected, so no recompute happens.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        return oldValue != newValue
    }

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        impl.updateCanStartAdjustment()
    }
}
