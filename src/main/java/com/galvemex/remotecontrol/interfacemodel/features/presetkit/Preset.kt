/*
 * A preset is a cascadeable whose change events carry sets of PresetTrackableProperty, so it can
 * be the target of a RegistrationCascade's recurring registrations. Its modifiers are
 * ModifierFeatures, and each one is itself cascadeable. The preset also has an adjustment session,
 * run by startAdjustment, stopAdjustment, applyChanges and the reference methods, which share
 * their names with ModifierFeature's own. FactoryPreset, FittedPreset and CustomPreset tell the
 * kinds apart, and only CustomPreset adds a member.
 */
package com.galvemex.remotecontrol.interfacemodel.features.presetkit

import com.galvemex.remotecontrol.PresetDeleteStatus
import com.galvemex.remotecontrol.implementation.features.preset.featureTypes.MuteState
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.CustomPresetCloneableFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.Level
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.PresetCustomizationFeature

/** One preset of the devices with its modifiers and its adjustment session. */
interface Preset : Cascadeable<PresetTrackableProperty, RecurringEvent<PresetTrackableProperty>> {
  val id: Int
  val canActivate: Boolean
  val streamingSourceType: StreamingSourceType?
  val baseProgramType: ProgramType
  val baseProgramId: Int
  val instanceKey: Int
  val canStartAdjustment: Boolean
  val adjustmentState: AdjustmentState
  val deleteStatus: PresetDeleteStatus
  /**
   * Nullable, unlike baseProgramType, so a preset may have no adjustment base program type.
   */
  val adjustmentBaseProgramType: ProgramType?
  val hasResettableChanges: Boolean
  val originalName: PresetName
  val isActive: Boolean
  val displayName: PresetName
  val state: PresetState

  /**
   * Each modifier is nullable, so callers must handle its absence. The level type is Level for all
   * of them except mute, which uses MuteState.
   */
  val volume: ModifierFeature<out Level, Unit>?
  val bass: ModifierFeature<out Level, Unit>?
  val middle: ModifierFeature<out Level, Unit>?
  val treble: ModifierFeature<out Level, Unit>?
  val noiseReduction: ModifierFeature<out Level, Unit>?
  val focus: ModifierFeature<out Level, Unit>?
  val softLoudSounds: ModifierFeature<out Level, Unit>?
  val vcVolume: ModifierFeature<out Level, Unit>?
  val mute: ModifierFeature<out MuteState, Unit>?
  val ambientBalance: ModifierFeature<out Level, Unit>?
  val tinnitusNoiser: ModifierFeature<out Level, Unit>?
  val persistency: ModifierFeature<out Level, Unit>?
  val modifierTemplates: ModifierTemplatesFeature?
  val customPresetCloneable: CustomPresetCloneableFeature?

  fun rename(newName: String, onCompleted: (() -> Unit)? = null)
  /**
   * Both callbacks are optional and default to null.
   */
  fun activate(silent: Boolean, onCompleted: (() -> Unit)? = null, onPreemted: (() -> Unit)? = null)
  fun startAdjustment()
  /**
   * The reason is any AdjustmentState. The signature does not exclude STARTED.
   */
  fun stopAdjustment(reason: AdjustmentState, onCompleted: (() -> Unit)? = null)
  fun applyChanges()
  fun updateReference()
  fun resetChangesToReference()
}

/**
 * Marker subtype with no members of its own.
 */
interface FactoryPreset : Preset

interface FittedPreset : Preset

/**
 * Only custom presets expose presetCustomization, and it may still be null.
 */
interface CustomPreset : Preset {
  val presetCustomization: PresetCustomizationFeature?
}

enum class PresetState {
  READY,
  ADJUSTING,
}

/**
 * Values that appear in the property sets passed to a preset's recurring handlers.
 */
enum class PresetTrackableProperty {
  ID,
  CAN_ACTIVATE,
  STREAMING_SOURCE_TYPE,
  BASE_PROGRAM_TYPE,
  BASE_PROGRAM,
  INSTANCE_KEY,
  CAN_START_ADJUSTMENT,
  ADJUSTMENT_STATE,
  DELETE_STATUS,
  ADJUSTMENT_BASE_PROGRAM_TYPE,
  HAS_RESETTABLE_CHANGES,
  ORIGINAL_NAME,
  DISPLAY_NAME,
  CAN_MODIFY_AMBIENT_BALANCE,
  CAN_MODIFY_TINNITUS,
}
