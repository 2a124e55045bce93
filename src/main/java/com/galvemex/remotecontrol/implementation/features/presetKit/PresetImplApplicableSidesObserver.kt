/*
 * Delegate that accepts an assignment only when the new value differs by equals from the current
 * one, then logs the change at verbose level with the preset id and refreshes the preset's
 * modifier features.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.MessageSeverity
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplApplicableSidesObserver<T>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        impl.appLogger.logMessage(
            MessageSeverity.VERBOSE,
            "PresetImpl",
            "applicableSides: PresetId: ${impl.id}, changed from $oldValue to $newValue"
        )
        // Runs after the log entry, so the message is written even if this refresh throws.
        impl.updateModifierFeatures()
    }
}
