/*
 * Boolean delegate that calls updateCanStartAdjustment after every assignment; with no
 * beforeChange override, assigning the same value still triggers the recompute.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCanStartObserver(
    initialValue: Boolean,
    private val impl: PresetImpl
) : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) =
        impl.updateCanStartAdjustment()
}
