/*
 * Applies one set of combined modifier levels and optional left and right modifier levels to a
 * PresetImpl when invoked as a function. Combined levels drive seven level features, then
 * tinnitusNoiser and ambientBalance, which also get an extra object built from the combined
 * levels. Mute and vcVolume are updated per side from the left and right levels. Each of the last
 * four features calls updateReference right after its own update.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.Level
import com.galvemex.remotecontrol.ModifierLevels
import com.galvemex.remotecontrol.implementation.features.preset.LevelImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.featureTypes.MuteState

internal class ModifierFeaturesUpdater(
    private val combinedModifiers: ModifierLevels,
    private val leftModifiers: ModifierLevels?,
    private val rightModifiers: ModifierLevels?,
) : (PresetImpl) -> Unit {
    /**
     * Every call passes a property reference, so updateCombinedFeature and updateIndividualFeature
     * can read and replace that feature on the same preset.
     */
    override fun invoke(targetPreset: PresetImpl) {
        /**
         * Combined features
         */
        targetPreset.updateCombinedFeature(targetPreset::bass, combinedModifiers.bass, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::middle, combinedModifiers.middle, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::treble, combinedModifiers.treble, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::focus, combinedModifiers.focus, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::noiseReduction, combinedModifiers.noiseReduction, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::volume, combinedModifiers.volume, ::LevelImpl)
        targetPreset.updateCombinedFeature(targetPreset::softLoudSounds, combinedModifiers.softLoudSounds, ::LevelImpl)
        // True if any of the seven levels above is non-null; for example, only volume present
        // gives true. The tinnitusNoiser and ambientBalance levels below are not counted.
        targetPreset.hasModifierFeaturesAvailable = combinedModifiers.bass != null
                || combinedModifiers.middle != null
                || combinedModifiers.treble != null
                || combinedModifiers.focus != null
                || combinedModifiers.noiseReduction != null
                || combinedModifiers.volume != null
                || combinedModifiers.softLoudSounds != null
        /**
         * Combined features with an explicit reference update
         */
        targetPreset.updateCombinedFeature(targetPreset::tinnitusNoiser, combinedModifiers.tinnitusNoiser, ::LevelImpl, PresetImplVcVolumeNoStepsForTinnitusNoiser(combinedModifiers))
        // The safe call skips updateReference when the property is null after the update.
        targetPreset.tinnitusNoiser?.updateReference()
        targetPreset.updateCombinedFeature(targetPreset::ambientBalance, combinedModifiers.ambientBalance, ::LevelImpl, PresetImplVcVolumeNoStepsForAmbientBalance(combinedModifiers))
        targetPreset.ambientBalance?.updateReference()
        /**
         * Individual features
         */
        targetPreset.updateIndividualFeature(targetPreset::mute, leftModifiers?.mute, rightModifiers?.mute, ::MuteState)
        targetPreset.mute?.updateReference()
        targetPreset.updateIndividualFeature(targetPreset::vcVolume, leftModifiers?.vcVolume, rightModifiers?.vcVolume, ::LevelImpl, PresetImplVcVolumeNoStepsForVcVolume(combinedModifiers))
        targetPreset.vcVolume?.updateReference()
    }
}
