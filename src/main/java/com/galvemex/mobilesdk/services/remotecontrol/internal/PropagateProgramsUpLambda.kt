/*
 * Reads the preset kit when invoked and overwrites the service's program lists, so repeated calls
 * simply recompute them.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.services.remotecontrol.Program
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature

/**
 * Updates the activatable programs, all programs and the active program from the presets.
 */
internal class PropagateProgramsUpLambda(
    private val cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>,
    private val service: BasicRemoteControlServiceImpl
) : () -> Unit {
    override fun invoke() {
        // Split the presets by whether they can be activated.
        val presets = cascade.target.presets
            .partition {
                it.canActivate
            }

        val activatablePresets = presets.first
        val deactivatablePresets = presets.second

        // This must be set first, because both programs and activeProgram read
        // activatablePrograms.value.
        service.activatablePrograms.value = activatablePresets.map(::Program)
        // Non-activatable programs come first. For example, presets A (can activate) and B
        // (cannot) give [B, A].
        service.programs.value = (deactivatablePresets.map(::Program) + service.activatablePrograms.value)
        // Null when nothing is active or when the active preset cannot be activated.
        service.activeProgram.value = service.activatablePrograms.value
            .firstOrNull {
                it.id == cascade.target.active?.id
            }
        service.updateProgramsOnToggelOnToggleSequenceOrderingEvent(cascade)
    }
}
