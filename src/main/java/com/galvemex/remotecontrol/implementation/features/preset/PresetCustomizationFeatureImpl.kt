/*
 * Exposes delete, rename and update actions for one custom preset, passing them to the
 * PresetKitService or to the preset itself, with completion callbacks wrapped together with the
 * given Handler. canDelete starts from the constructor argument and is refreshed by
 * update(preset). Whenever the flag changes, propertyChanged fires with no payload.
 */
package com.galvemex.remotecontrol.implementation.features.preset

import android.os.Handler
import com.galvemex.remotecontrol.Preset
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.CallCompletedCallbackImpl
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.PresetCustomizationFeature
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PresetCustomizationFeatureImpl(
    presetKitService: PresetKitService,
    associatedPreset: PresetImpl,
    canDelete: Boolean,
    val handler: Handler
) : PresetCustomizationFeature {

    override var propertyChanged: RecurringEvent<Unit> = RecurringEvent()

    // Listeners are notified only when the value actually changes.
    override var canDelete: Boolean by object : ObservableProperty<Boolean>(canDelete) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            propertyChanged.notify()
        }
    }

    /** Every custom preset can be renamed; only deleting depends on the devices. */
    override val canRename = true

    /**
     * Both references are nullable, so every action uses a safe call and does nothing at all while
     * either is null.
     */
    private var associatedPreset: PresetImpl? = associatedPreset
    private var presetKitService: PresetKitService? = presetKitService

    override fun delete(onCompleted: (() -> Unit)?) {
        // When deleting is not allowed, nothing is sent and onCompleted is never invoked.
        if (canDelete) {
            associatedPreset?.apply {
                presetKitService?.removePresetAsync(id, CallCompletedCallbackImpl(handler, onCompleted))
            }
        }
    }

    override fun rename(name: String, onCompleted: (() -> Unit)?) {
        associatedPreset?.rename(name, onCompleted)
    }

    /**
     * Passes this preset's id and the new name to the service's update of the active custom preset
     * from the active levels.
     */
    override fun update(name: String, onCompleted: (() -> Unit)?) {
        associatedPreset?.apply {
            presetKitService?.updateActiveCustomPresetFromActiveLevelsAsync(
                id,
                name,
                CallCompletedCallbackImpl(handler, onCompleted)
            )
        }
    }

    /**
     * Only canDelete is refreshed from the preset, and listeners hear about it only if the flag
     * actually flipped.
     */
    fun update(preset: Preset) {
        canDelete = preset.canBeDeleted
    }
}
