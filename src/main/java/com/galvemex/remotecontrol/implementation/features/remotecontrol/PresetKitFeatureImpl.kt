/*
 * Keeps a preset kit's preset list in step with the service. Each presetKitChanged report is
 * posted to handler. update then reuses presets by id, creates missing ones and unregisters
 * dropped ones from the shared preset bus. It also resets the activation flags of each preset and
 * assigns the list properties. The last state is kept so that a change of applicable sides can
 * replay it. tearDown undoes the observer registration made at construction and unregisters every
 * preset from the bus.
 */
package com.galvemex.remotecontrol.implementation.features.remotecontrol

import android.os.Handler
import com.galvemex.remotecontrol.AppLogger
import com.galvemex.remotecontrol.MessageSeverity
import com.galvemex.remotecontrol.PresetKitObserver
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.PresetKitState
import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.implementation.common.notifyOnNotEqual
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetBus
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetFactory
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.CallCompletedCallbackImpl
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeatureTrackableProperty

/**
 * The presets the preset kit service reports. Each report is applied on the handler: known
 * presets are updated in place, new ones are built by the preset factory, and the active preset,
 * the toggle ordering and the deletable preset lists follow.
 */
internal class PresetKitFeatureImpl(
    private val appLogger: AppLogger,
    private val presetKitService: PresetKitService,
    private val presetFactory: PresetFactory,
    enableAdjustment: Boolean,
    private val handler: Handler,
    applicableSides: Set<Side>
) : PresetKitFeature, PresetKitObserver {

    override val propertyChanged = RecurringEvent<PresetKitFeatureTrackableProperty>()
    private val presetBus = PresetBus()
    /**
     * Null until the first report; until then, changing applicableSides replays nothing.
     */
    private var lastPresetKit: PresetKitState? = null

    /**
     * These properties notify only when the assigned value differs by !=, so assigning an equal
     * list sends nothing.
     */
    override var presets: List<PresetImpl> by notifyOnNotEqual(emptyList(), PresetKitFeatureTrackableProperty.Presets)
    override var active: PresetImpl? by notifyOnNotEqual(null, PresetKitFeatureTrackableProperty.Active)
    override var toggleSequenceOrdering: List<Int> by
        notifyOnNotEqual(emptyList(), PresetKitFeatureTrackableProperty.ToggleSequenceOrdering)
    override var deletablePresetsOnExceedingBaseProgramLimit: List<Int> by
        notifyOnNotEqual(emptyList(), PresetKitFeatureTrackableProperty.DeletablePresetsOnExceedingBaseProgramLimit)
    override var deletablePresetsOnExceedingCustomPresetLimit: List<Int> by
        notifyOnNotEqual(emptyList(), PresetKitFeatureTrackableProperty.DeletablePresetsOnExceedingCustomPresetLimit)

    /**
     * Every current preset gets the flag, even when it is unchanged; presets created later get it
     * through create.
     */
    override var enablePresetAdjustment: Boolean = enableAdjustment
        set(value) {
            field = value
            presets.forEach { it.adjustmentEnabled = value }
        }

    /** The presets' modifier features are built again for the new sides. */
    override var applicableSides: Set<Side> = applicableSides
        set(value) {
            field = value
            // The replay calls update directly on the caller's thread, not through handler.
            lastPresetKit?.let { update(it) }
        }

    init {
        // Registration happens during construction, so reports can start before the caller holds
        // the object; they are still applied through handler.
        presetKitService.registerPresetKitObserverAsync(this)
    }

    override fun presetKitChanged(presetKit: PresetKitState) {
        // Posting makes update and the property setters run on the handler's thread.
        handler.post { update(presetKit) }
    }

    private fun update(presetKit: PresetKitState) {
        appLogger.logMessage(MessageSeverity.DEBUG, TAG,
            "update: ${presetKit.presets.size} presets, active preset: ${presetKit.activePresetId}")
        lastPresetKit = presetKit
        // Matching is by id. A preset that stays keeps its object and is refreshed with the
        // current sides; a new id gets a fresh preset. For example, old ids 1,2 and reported ids
        // 2,3 reuse 2 and create 3.
        val newPresets = presetKit.presets.map { rcPreset ->
            presets.firstOrNull { it.id == rcPreset.id }
                ?.also {
                    it.applicableSides = applicableSides
                    presetFactory.update(it, rcPreset)
                }
                ?: presetFactory.create(rcPreset, presetBus, applicableSides, enablePresetAdjustment, handler, appLogger)
        }
        // Checked by identity: presets not reused, preset 1 in that example, are unregistered from
        // the preset bus.
        presets.filter { old -> newPresets.none { it === old } }.forEach { it.unregisterFromPresetBus() }
        // The reported active preset ends any expected switch.
        newPresets.forEach {
            it.canActivate = true
            // If no id matches activePresetId, no preset is active and active below becomes null.
            it.isActive = it.id == presetKit.activePresetId
            it.changePresetExpected = false
        }
        presets = newPresets
        active = newPresets.firstOrNull { it.isActive }
        // The reported collections are copied with toList before being compared with the held
        // lists.
        toggleSequenceOrdering = presetKit.toggleSequenceOrdering.toList()
        deletablePresetsOnExceedingCustomPresetLimit = presetKit.deletablePresetsOnExceedingCustomPresetLimit.toList()
        deletablePresetsOnExceedingBaseProgramLimit = presetKit.deletablePresetsOnExceedingBaseProgramLimit.toList()
    }

    override fun processMultipleCustomPresetsAsync(
        presetIds: ArrayList<Int>,
        names: ArrayList<String>,
        activeName: String,
        onCompleted: () -> Unit
    ) = presetKitService.processMultipleCustomPresetsAsync(presetIds, names, activeName, CallCompletedCallbackImpl(handler, onCompleted))

    override fun tearDown() {
        presetKitService.unregisterPresetKitObserverAsync(this)
        presets.forEach { it.unregisterFromPresetBus() }
    }

    override fun toString() = "PresetKitFeatureImpl(presets=$presets, active=$active)"

    private companion object {
        const val TAG = "PresetKitFeatureImpl"
    }
}
