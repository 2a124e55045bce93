/*
 * Wraps one reported level as a changeable value with a fixed range. The setter fires
 * propertyChanged only on a real change, and copy and equals let a modifier compare a working
 * level against a copied reference.
 */
package com.galvemex.remotecontrol.implementation.features.preset

import com.galvemex.remotecontrol.Level as RcLevel
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.common.Copyable
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.Level
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.LevelRange

/** Level of a modifier as the devices report it; a changed value is announced. */
internal class LevelImpl(level: RcLevel) : Level, Copyable<LevelImpl> {
    override val propertyChanged = RecurringEvent<Unit>()

    /**
     * Setting 0.5 over 0.5 fires nothing; going from 0.5 to 0.6 fires once.
     */
    override var value: Double = level.value
        set(value) {
            if (field != value) {
                field = value
                propertyChanged.notify()
            }
        }

    override val range = LevelRange(level.minValue, level.maxValue, level.numSteps)

    /**
     * The copy is a new object with its own propertyChanged, so handlers registered on this level
     * do not follow the copy.
     */
    override fun copy() = LevelImpl(RcLevel(value, range.minValue, range.maxValue, range.numSteps))

    /**
     * Equality ignores the event, so a copy equals its source until a value is set on either one.
     */
    override fun equals(other: Any?) = other is LevelImpl && value == other.value && range == other.range

    override fun hashCode() = 31 * value.hashCode() + range.hashCode()

    override fun toString() = "Level($value in $range)"
}
