/*
 * Creates a preset of the right subtype for each reported preset and refreshes existing ones.
 * create picks the constructor by preset type, then attaches modifier templates and modifier
 * features. update refreshes the preset's own state first and then its modifier features. The
 * three subclasses only add their marker interfaces, except that custom presets also carry a
 * customization feature that follows each update.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import android.os.Handler
import com.galvemex.remotecontrol.AppLogger
import com.galvemex.remotecontrol.Preset as RcPreset
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.PresetType
import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.TuningService
import com.galvemex.remotecontrol.implementation.features.preset.ModifierTemplatesFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.PresetCustomizationFeatureImpl
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.CustomPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.FactoryPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.FittedPreset

/** Builds the presets of a preset kit and keeps them up to date with what the devices report. */
internal interface PresetFactory {
    fun create(
        rcPreset: RcPreset,
        presetBus: PresetBus,
        applicableSides: Set<Side>,
        adjustmentEnabled: Boolean,
        handler: Handler,
        appLogger: AppLogger
    ): PresetImpl

    fun update(preset: PresetImpl, rcPreset: RcPreset)
}

internal class PresetFactoryImpl(
    private val presetKitService: PresetKitService,
    private val tuningService: TuningService
) : PresetFactory {

    override fun create(
        rcPreset: RcPreset,
        presetBus: PresetBus,
        applicableSides: Set<Side>,
        adjustmentEnabled: Boolean,
        handler: Handler,
        appLogger: AppLogger
    ): PresetImpl {
        // The when yields a constructor reference, which is then called with one shared argument
        // list; all three types take the same parameters in the same order.
        val preset = when (rcPreset.presetType) {
            PresetType.FACTORY_PRESET -> ::FactoryPresetImpl
            PresetType.CUSTOM_PRESET -> ::CustomPresetImpl
            PresetType.FITTED_PRESET -> ::FittedPresetImpl
        }(rcPreset, presetKitService, tuningService, applicableSides, adjustmentEnabled, presetBus, handler, appLogger)
        // modifierTemplates is assigned only here in create; update never replaces it.
        preset.modifierTemplates = ModifierTemplatesFeatureImpl(tuningService, rcPreset)
        updateModifierFeatures(preset, rcPreset)
        return preset
    }

    override fun update(preset: PresetImpl, rcPreset: RcPreset) {
        // Same order as create: the preset's own state first, then its modifier features.
        preset.update(rcPreset)
        updateModifierFeatures(preset, rcPreset)
    }

    /** The combined features come from both sides' levels merged by the tuning service. */
    private fun updateModifierFeatures(preset: PresetImpl, rcPreset: RcPreset) {
        val left = rcPreset.leftModifierLevels
        val right = rcPreset.rightModifierLevels
        // With both sides reported, the tuning service merges them. With one side, that side alone
        // serves as the combined levels; for example, only left gives left. With neither, combined
        // is null and the modifier features stay as they were.
        val combined = if (left != null && right != null) tuningService.combineModifierLevels(left, right) else left ?: right
        // The updater gets the combined levels plus each side's raw levels, either of which may be
        // null, and is then applied to the preset.
        combined?.let { ModifierFeaturesUpdater(it, left, right)(preset) }
    }
}

internal class FactoryPresetImpl(
    rcPreset: RcPreset, presetKitService: PresetKitService, tuningService: TuningService, applicableSides: Set<Side>,
    adjustmentEnabled: Boolean, presetBus: PresetBus, handler: Handler, appLogger: AppLogger
) : PresetImpl(rcPreset, presetKitService, tuningService, applicableSides, adjustmentEnabled, presetBus, handler, appLogger),
    FactoryPreset

internal class FittedPresetImpl(
    rcPreset: RcPreset, presetKitService: PresetKitService, tuningService: TuningService, applicableSides: Set<Side>,
    adjustmentEnabled: Boolean, presetBus: PresetBus, handler: Handler, appLogger: AppLogger
) : PresetImpl(rcPreset, presetKitService, tuningService, applicableSides, adjustmentEnabled, presetBus, handler, appLogger),
    FittedPreset

internal class CustomPresetImpl(
    rcPreset: RcPreset, presetKitService: PresetKitService, tuningService: TuningService, applicableSides: Set<Side>,
    adjustmentEnabled: Boolean, presetBus: PresetBus, handler: Handler, appLogger: AppLogger
) : PresetImpl(rcPreset, presetKitService, tuningService, applicableSides, adjustmentEnabled, presetBus, handler, appLogger),
    CustomPreset {
    /**
     * Built once per custom preset, using canBeDeleted from the first report; later reports reach
     * it through update below.
     */
    override val presetCustomization = PresetCustomizationFeatureImpl(presetKitService, this, rcPreset.canBeDeleted, handler)

    override fun update(from: RcPreset) {
        // The base preset state is refreshed before the customization feature.
        super.update(from)
        presetCustomization.update(from)
    }
}
