/*
 * Debug-only callback for a preset-kit registration cascade. It writes one log line with the
 * active preset's base program type tag, its instance key, and the number of presets deletable on
 * exceeding the base program limit.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature

internal class LogDeletablePresets(
    private val service: BasicRemoteControlServiceImpl
) : (RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>) -> Unit {
    /**
     * Logs the number of deletable presets for the active preset.
     */
    override fun invoke(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>) {
        // With no active preset, the type and key print as null, but the count is still logged.
        service.logger.debug(
            tag = cascade.getTAG(),
            message = "DeletablePresets ${cascade.target.active?.baseProgramType?.getTAG()}.${cascade.target.active?.instanceKey}: ${cascade.target.deletablePresetsOnExceedingBaseProgramLimit.size}."
        )
    }
}
