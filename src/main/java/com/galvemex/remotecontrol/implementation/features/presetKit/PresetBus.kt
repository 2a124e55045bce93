package com.galvemex.remotecontrol.implementation.features.presetKit

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Shared by the presets of one preset kit to learn of an expected switch of the active preset. */
internal class PresetBus : Cascadeable<Unit, RecurringEvent<Unit>> {
    override val propertyChanged = RecurringEvent<Unit>()

    fun notifyPrepareForExpectedPresetSwitch() = propertyChanged.notify()
}

/** Property that runs onChange after every change to a different value. */
internal fun <T> doOnNotEqual(init: T, onChange: () -> Unit): ReadWriteProperty<Any?, T> =
    object : ObservableProperty<T>(init) {
        override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T) = oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) = onChange()
    }
