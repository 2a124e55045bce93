package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.recurring
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeatureTrackableProperty

/**
 * Action on active preset change to update the modifier features of the active preset.
 */
internal class ActivePresetChangedAction(private val cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>, private val service: BasicRemoteControlServiceImpl) : () -> Unit {
    /**
     * The active preset is read once and passed to every handler, while each feature below is
     * fetched again through the cascade; with no target or no active preset, nothing is
     * registered.
     */
    override fun invoke() {
        val active = cascade.target?.active ?: return

        // Each modifier feature is read from the cascade's current active preset.
        service.recurringResettingFeature(cascade, cascade.target?.active?.vcVolume, service._vcVolume, active)
        service.recurringResettingFeature(cascade, cascade.target?.active?.mute, service._mute, active)

        service.recurringResettingFeature(cascade, cascade.target?.active?.tinnitusNoiser, service._tinnitusNoiser, active)
        service.recurringResettingFeature(cascade, cascade.target?.active?.ambientBalance, service._ambientBalance, active)

        // Only the available-templates handler receives the active preset; the selected-template
        // handler is built from the service alone.
        cascade.recurring(cascade.target?.active?.modifierTemplates) {
            handleNullable(
                    ModifierTemplatesFeatureTrackableProperty.AvailableTemplates,
                    PropagateAvailableUpHandler(service, active)
            )
            handleNullable(
                    ModifierTemplatesFeatureTrackableProperty.SelectedTemplate,
                    PropagateSelectedUpHandler(service = service)
            )
        }
    }
}
