/*
 * Delegate for nullable values that skips equal assignments and, after each accepted change, has
 * the preset recompute whether an adjustment can start.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCanStartAdjustmentObserver2<T : Any?>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {

    /**
     * Equality uses equals, so two nulls count as unchanged.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        impl.updateCanStartAdjustment()
    }
}
