/*
 * Predicate over the captured modifier levels: true only when vcVolume exists with zero steps; a
 * null vcVolume gives false.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.ModifierLevels

internal class PresetImplVcVolumeNoStepsForAmbientBalance(private val combinedModifiers: ModifierLevels) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val vcVolume = combinedModifiers.vcVolume
        return vcVolume != null && vcVolume.numSteps == 0
    }
}
