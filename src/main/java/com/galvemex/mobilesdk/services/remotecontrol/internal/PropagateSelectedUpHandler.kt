/*
 * Cascade callback that passes the modifier-templates feature to the modifier-template component
 * to propagate the selection upward. Unlike the availability handler, it carries no preset.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeature

internal class PropagateSelectedUpHandler(
    private val service: BasicRemoteControlServiceImpl
) : (RegistrationCascade<BasicRemoteControlServiceImpl, ModifierTemplatesFeature>) -> Unit {

    override fun invoke(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, ModifierTemplatesFeature>) =
        service._modifierTemplate.propagateSelectedUp(cascade.target)
}
