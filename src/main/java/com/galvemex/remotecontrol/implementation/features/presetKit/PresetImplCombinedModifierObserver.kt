/*
 * Delegate whose value is a pair of optional modifier level sets; on each distinct assignment it
 * stores their combination on the preset, then refreshes the modifier features.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.ModifierLevels
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetImplCombinedModifierObserver<T : Any?>(
    initialValue: T,
    private val impl: PresetImpl
) : ObservableProperty<T>(initialValue) {

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        oldValue != newValue

    // The new value holds two modifier level sets that are merged into one.
    @Suppress("UNCHECKED_CAST")
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        // A value that is not a Pair throws ClassCastException here.
        val (first, second) = newValue as Pair<ModifierLevels?, ModifierLevels?>
        // Both present: merged by the tuning service; one present: used unchanged; both null: null
        // is stored.
        impl.rawCombinedModifierLevels =
            if (first != null && second != null) {
                impl.presetTuningService.combineModifierLevels(first, second)
            } else {
                first ?: second
            }
        impl.updateModifierFeatures()
    }
}
