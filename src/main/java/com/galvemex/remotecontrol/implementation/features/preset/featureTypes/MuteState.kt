/*
 * Tracks one side's mute as a raw level value that fires propertyChanged only when it changes.
 * copy keeps the original range but takes the current value, and equality looks at the value
 * alone.
 */
package com.galvemex.remotecontrol.implementation.features.preset.featureTypes

import com.galvemex.remotecontrol.Level
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.common.Copyable

/** Mute of one side, kept as the level value the devices report and are sent back. */
class MuteState(private val level: Level) : Cascadeable<Unit, RecurringEvent<Unit>>, Copyable<MuteState> {
    override val propertyChanged = RecurringEvent<Unit>()

    var djinniLevelValue: Double = level.value
        set(value) {
            if (field != value) {
                field = value
                propertyChanged.notify()
            }
        }

    /**
     * Min, max and steps come from the level given at construction. A copy made after setting 1.0
     * carries 1.0 with the first range.
     */
    override fun copy() = MuteState(Level(djinniLevelValue, level.minValue, level.maxValue, level.numSteps))

    /**
     * Two states with the same value but different ranges compare equal.
     */
    override fun equals(other: Any?) = other is MuteState && djinniLevelValue == other.djinniLevelValue

    override fun hashCode() = djinniLevelValue.hashCode()

    override fun toString() = "MuteState($djinniLevelValue)"
}
