// Stand-in for the native preset kit service: activates, renames, removes and saves presets of the
// simulated core and reports the preset kit to its observers.
package com.galvemex.remotecontrol

class PresetKitService internal constructor(private val core: SimulatedRemoteControlCore) {
    /** Levels of the preset a custom preset change was entered for, taken at that moment. */
    private var enteredChange: Preset? = null

    /** The observer gets the preset kit at once if the devices are initialized. */
    fun registerPresetKitObserverAsync(observer: PresetKitObserver) = core.executor.execute {
        core.presetKitObservers += observer
        if (core.ready) observer.presetKitChanged(core.presetKitState())
    }

    fun unregisterPresetKitObserverAsync(observer: PresetKitObserver) = core.executor.execute {
        core.presetKitObservers -= observer
    }

    fun activatePresetAsync(presetId: Int, silent: Boolean, callback: PreemptiveCallCompletedCallback) = change({ callback.completed() }) {
        core.activePresetId = core.preset(presetId).id
    }

    fun renamePresetAsync(presetId: Int, name: String, callback: CallCompletedCallback) = change(callback) {
        core.replace(presetId) { it.with(displayName = name) }
    }

    fun removePresetAsync(presetId: Int, callback: CallCompletedCallback) = change(callback) {
        core.presets.removeAll { it.id == presetId }
        if (core.activePresetId == presetId) core.activePresetId = core.presets.first().id
    }

    fun updateActiveCustomPresetFromActiveLevelsAsync(presetId: Int, name: String, callback: CallCompletedCallback) = change(callback) {
        val active = core.preset(core.activePresetId)
        core.replace(presetId) { it.with(displayName = name, leftLevels = active.leftModifierLevels, rightLevels = active.rightModifierLevels) }
    }

    fun enterCustomPresetChangeAsync(presetId: Int) = core.executor.execute {
        enteredChange = core.preset(presetId)
    }

    fun cloneAsCustomPresetAsync(presetId: Int, name: String, callback: CallCompletedCallback) = change(callback) {
        core.activePresetId = addCustomPreset(enteredChange ?: core.preset(presetId), name)
    }

    /** The presets with the given ids are replaced by custom presets with the given names. */
    fun processMultipleCustomPresetsAsync(presetIds: ArrayList<Int>, names: ArrayList<String>, activeName: String, callback: CallCompletedCallback) =
        change(callback) {
            val source = enteredChange ?: core.preset(core.activePresetId)
            core.presets.removeAll { it.id in presetIds }
            names.forEach { name ->
                val id = addCustomPreset(source, name)
                if (name == activeName) core.activePresetId = id
            }
        }

    private fun addCustomPreset(source: Preset, name: String): Int {
        val id = core.presets.maxOf { it.id } + 1
        core.presets += source.with(id = id, presetType = PresetType.CUSTOM_PRESET, displayName = name, canBeDeleted = true)
        enteredChange = null
        return id
    }

    private fun change(callback: CallCompletedCallback, block: () -> Unit) = core.executor.execute {
        block()
        core.publishPresetKit()
        callback.completed()
    }
}
