/*
 * Delegate that ignores equal assignments and, on each real change, notifies the preset's
 * propertyChanged listeners with the fixed trackable properties given at construction.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetTrackableProperty
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplNotifyOnNotEqual<T>(
    initialValue: T,
    private val impl: PresetImpl,
    private val properties: Array<PresetTrackableProperty>
) : ObservableProperty<T>(initialValue) {

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // toSet drops duplicates; the same set goes out whatever the old and new values are.
        impl.propertyChanged.notify(properties.toSet())
    }
}
