package com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated

/**
 * One modifier of a preset: its level, combined or per side, and whether the level differs from
 * the reference it can be reset to.
 */
interface ModifierFeature<V, P> : Cascadeable<P, RecurringEvent<P>> {
  val level: SideRelated<V>
  val hasResettableChanges: Boolean

  fun updateReference()
  fun resetChangesToReference()
}
