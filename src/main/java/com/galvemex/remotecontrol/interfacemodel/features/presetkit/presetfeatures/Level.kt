package com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** Value of a modifier; setting it notifies a change. */
interface Level : Cascadeable<Unit, RecurringEvent<Unit>> {
  var value: Double
  val range: LevelRange
}

data class LevelRange(val minValue: Double, val maxValue: Double, val numSteps: Int)
