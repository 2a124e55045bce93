package com.galvemex.remotecontrol.implementation.features.preset

import com.galvemex.remotecontrol.implementation.features.presetKit.PresetImpl.InternalModifierFeatureTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.common.Copyable
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature

/**
 * Modifier of a preset built with mapper from the levels the devices report. A level that differs
 * from the reference counts as a resettable change; every change of the level or the reference is
 * reported to hasResettableChangesChanged and announced through propertyChanged.
 */
internal sealed class ModifierFeatureImpl<V, U>(
    source: SideRelated<U>,
    private val mapper: (U) -> V,
    private val hasResettableChangesChanged: RecurringEvent<InternalModifierFeatureTrackableProperty>
) : ModifierFeature<V, Unit> where V : Cascadeable<Unit, RecurringEvent<Unit>>, V : Copyable<V> {

    override val propertyChanged = RecurringEvent<Unit>()

    final override var level: SideRelated<V> = source.map(mapper)
        private set

    private var reference: SideRelated<V> = level.map { it.copy() }
    private var levelTokens = listOf<RecurringEvent<Unit>.EventHandlerToken>()

    override val hasResettableChanges: Boolean get() = level != reference

    init {
        followLevel()
        hasResettableChangesChanged.notify(InternalModifierFeatureTrackableProperty.REGISTERED)
    }

    /** Takes the levels the devices report now; the reference stays. */
    fun update(source: SideRelated<U>) {
        replaceLevel(source.map(mapper))
        hasResettableChangesChanged.notify(InternalModifierFeatureTrackableProperty.VALUE_CHANGED)
    }

    override fun updateReference() {
        reference = level.map { it.copy() }
        hasResettableChangesChanged.notify(InternalModifierFeatureTrackableProperty.UPDATED_REFERENCE)
    }

    override fun resetChangesToReference() {
        replaceLevel(reference.map { it.copy() })
        hasResettableChangesChanged.notify(InternalModifierFeatureTrackableProperty.RESET_TO_REFERENCE)
    }

    private fun replaceLevel(newLevel: SideRelated<V>) {
        levelTokens.forEach { it.remove() }
        level = newLevel
        followLevel()
        propertyChanged.notify()
    }

    // A value set on a level object in place is a change of this feature too.
    private fun followLevel() {
        val levels = when (val current = level) {
            is SideRelated.Combined -> listOf(current.value)
            is SideRelated.Individual -> listOfNotNull(current.lvalue, current.rvalue)
        }
        levelTokens = levels.map { sideLevel ->
            sideLevel.propertyChanged.addRecurringHandler {
                hasResettableChangesChanged.notify(InternalModifierFeatureTrackableProperty.SUB_VALUE_CHANGED)
                propertyChanged.notify()
            }
        }
    }

    override fun toString() = "${javaClass.simpleName}(level=$level, reference=$reference)"

    /** Modifier with one level for both sides. */
    class CombinedModifierFeatureImpl<V, U>(
        source: SideRelated.Combined<U>,
        mapper: (U) -> V,
        hasResettableChangesChanged: RecurringEvent<InternalModifierFeatureTrackableProperty>
    ) : ModifierFeatureImpl<V, U>(source, mapper, hasResettableChangesChanged)
        where V : Cascadeable<Unit, RecurringEvent<Unit>>, V : Copyable<V>

    /** Modifier with a level per side. */
    class IndividualModifierFeatureImpl<V, U>(
        source: SideRelated.Individual<U>,
        mapper: (U) -> V,
        hasResettableChangesChanged: RecurringEvent<InternalModifierFeatureTrackableProperty>
    ) : ModifierFeatureImpl<V, U>(source, mapper, hasResettableChangesChanged)
        where V : Cascadeable<Unit, RecurringEvent<Unit>>, V : Copyable<V>
}
