/*
 * Cascade callback that gives each modifier-templates feature, with the preset bound at
 * construction, to the modifier-template component to propagate availability upward. Each handler
 * instance is tied to one preset.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeature

internal class PropagateAvailableUpHandler(
    private val service: BasicRemoteControlServiceImpl,
    private val preset: Preset
) : (RegistrationCascade<BasicRemoteControlServiceImpl, ModifierTemplatesFeature>) -> Unit {

    override fun invoke(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, ModifierTemplatesFeature>) =
        service._modifierTemplate.propagateAvailableUp(cascade.target, preset)
}
