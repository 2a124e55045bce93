package com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** What can be done with a custom preset: rename, update from the active levels, delete. */
interface PresetCustomizationFeature : Cascadeable<Unit, RecurringEvent<Unit>> {
  val canDelete: Boolean
  val canRename: Boolean

  fun delete(onCompleted: (() -> Unit)? = null)
  fun rename(name: String, onCompleted: (() -> Unit)? = null)
  fun update(name: String, onCompleted: (() -> Unit)?)
}

/** Saves the levels of a preset as a new custom preset. */
interface CustomPresetCloneableFeature {
  fun enterCustomPresetChange()
  fun cloneAsCustomPreset(name: String, onCompleted: (() -> Unit)?)
}
