package com.galvemex.mobilesdk.services.common.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature

/**
 * A service feature bound to a remote-control modifier feature. It is available while one is
 * bound; every change of the binding calls onFeatureUpdated().
 */
internal abstract class FeatureImpl<T>(val handler: Handler, val logger: Logger) {

    val available: Observable<Boolean> = Observable(false, handler, logger)

    var rcModifierFeature: ModifierFeature<out T, Unit>? = null
        private set

    /**
     * The preset that the bound feature belongs to, whose changes are applied after a write.
     */
    var activePreset: Preset? = null
        private set

    abstract fun onFeatureUpdated()

    fun reset() {
        bind(null, null)
    }

    fun reset(feature: ModifierFeature<T, Unit>) {
        bind(feature, null)
    }

    fun update(target: ModifierFeature<out T, Unit>?, preset: Preset) {
        bind(target, preset)
    }

    private fun bind(feature: ModifierFeature<out T, Unit>?, preset: Preset?) {
        rcModifierFeature = feature
        activePreset = preset
        if (available.value != (feature != null)) {
            available.value = feature != null
        }
        onFeatureUpdated()
    }
}
