package com.galvemex.remotecontrol.interfacemodel.features.presetkit

import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** The presets of the devices, the active one and the preset lists kept with them. */
interface PresetKitFeature :
  Cascadeable<PresetKitFeatureTrackableProperty, RecurringEvent<PresetKitFeatureTrackableProperty>> {
  val presets: List<Preset>
  val active: Preset?
  /** Ids of the presets the devices toggle through, in toggle order. */
  val toggleSequenceOrdering: List<Int>
  /** Ids of the presets that may be deleted when a base program has too many custom presets. */
  val deletablePresetsOnExceedingBaseProgramLimit: List<Int>
  /** Ids of the presets that may be deleted when there are too many custom presets. */
  val deletablePresetsOnExceedingCustomPresetLimit: List<Int>
  var enablePresetAdjustment: Boolean
  var applicableSides: Set<Side>

  /**
   * Replaces the presets with the given ids by new custom presets with the given names, taken
   * from the active levels; the new active preset gets activeName.
   */
  fun processMultipleCustomPresetsAsync(
    presetIds: ArrayList<Int>,
    names: ArrayList<String>,
    activeName: String,
    onCompleted: () -> Unit
  )

  fun tearDown()
}

enum class PresetKitFeatureTrackableProperty {
  Presets,
  Active,
  ToggleSequenceOrdering,
  DeletablePresetsOnExceedingBaseProgramLimit,
  DeletablePresetsOnExceedingCustomPresetLimit,
}
