/*
 * Forwards the two custom preset actions to the preset kit service, always passing the presetId
 * fixed at construction.
 */
package com.galvemex.remotecontrol.implementation.features.preset

import android.os.Handler
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.implementation.remotecontrol.CallCompletedCallbackImpl
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.CustomPresetCloneableFeature

/** Saves the levels of the preset with presetId as a new custom preset. */
class CustomPresetCloneableFeatureImpl(
    private val presetKitService: PresetKitService,
    private val presetId: Int,
    private val handler: Handler
) : CustomPresetCloneableFeature {
    override fun enterCustomPresetChange() = presetKitService.enterCustomPresetChangeAsync(presetId)

    /**
     * onCompleted may be null; it is handed to the service together with handler inside a
     * CallCompletedCallbackImpl.
     */
    override fun cloneAsCustomPreset(name: String, onCompleted: (() -> Unit)?) =
        presetKitService.cloneAsCustomPresetAsync(presetId, name, CallCompletedCallbackImpl(handler, onCompleted))
}
