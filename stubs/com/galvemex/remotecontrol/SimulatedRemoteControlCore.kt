// Stand-in for the native remote control core: the state of the simulated hearing aids' preset
// kit, changed and reported on the core's own thread, as the native core does.
package com.galvemex.remotecontrol

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

internal class SimulatedRemoteControlCore {
    val executor = Executors.newSingleThreadExecutor { Thread(it, "RemoteControlCore").apply { isDaemon = true } }
    val presetKitObservers = CopyOnWriteArrayList<PresetKitObserver>()

    /** Whether the devices are initialized; the preset kit is reported only then. */
    var ready = false
    val presets = mutableListOf(fitted(0, ProgramType.AUTO), fitted(1, ProgramType.SPEECH_IN_NOISE), fitted(2, ProgramType.MUSIC))
    var activePresetId = 0

    fun preset(id: Int) = presets.first { it.id == id }

    fun replace(id: Int, transform: (Preset) -> Preset) {
        presets.replaceAll { if (it.id == id) transform(it) else it }
    }

    fun presetKitState() = PresetKitState(
        ArrayList(presets),
        activePresetId,
        ArrayList(presets.map { it.id }),
        ArrayList(),
        ArrayList(presets.filter { it.canBeDeleted }.map { it.id })
    )

    fun publishPresetKit() {
        if (ready) presetKitState().let { state -> presetKitObservers.forEach { it.presetKitChanged(state) } }
    }

    private companion object {
        /** A fitted program of both devices with volume, tone, VC volume and mute levels. */
        fun fitted(id: Int, programType: ProgramType): Preset {
            val levels = ModifierLevels(
                Level(0.0, -6.0, 6.0, 12), Level(0.0, -6.0, 6.0, 12), Level(0.0, -6.0, 6.0, 12), Level(0.0, -6.0, 6.0, 12),
                null, null, null, Level(0.5, 0.0, 1.0, 10), Level(0.0, 0.0, 1.0, 1), null, null
            )
            return Preset(
                id, id, PresetType.FITTED_PRESET, null, null, ProgramInstanceKey(programType, 0), null, null, levels, levels,
                null, ModifierTemplateSelection.NONE, false, true, false, PresetDeleteStatus.DELETABLE, ArrayList()
            )
        }
    }
}

/** This preset with the given parts changed. */
internal fun Preset.with(
    id: Int = this.id,
    presetType: PresetType = this.presetType,
    displayName: String? = this.displayName,
    leftLevels: ModifierLevels? = leftModifierLevels,
    rightLevels: ModifierLevels? = rightModifierLevels,
    selectedTemplate: ModifierTemplateSelection = selectedModifierTemplate,
    canBeDeleted: Boolean = this.canBeDeleted
) = Preset(
    id, baseProgramId, presetType, displayName, factoryPresetType, programInstanceKey, streamingSourceInfo, dominantSoundType,
    leftLevels, rightLevels, availableModifierTemplates, selectedTemplate, supportsDeltaFitting, supportsEAdjust, canBeDeleted,
    deleteStatus, enablingOfPersistedModifications
)
