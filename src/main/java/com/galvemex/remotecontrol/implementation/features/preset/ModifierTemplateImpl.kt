/*
 * Binds one template identifier and its display name to the tuning service; select sends the
 * identifier converted by glued. As a data class, equality compares the service, identifier and
 * name together.
 */
package com.galvemex.remotecontrol.implementation.features.preset

import com.galvemex.remotecontrol.TuningService
import com.galvemex.remotecontrol.glue.helper.glued
import com.galvemex.remotecontrol.interfacemodel.features.ModifierTemplateIdentifier
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplate

/** Template A or B of a preset; selecting it is sent to the devices. */
internal data class ModifierTemplateImpl(
    private val tuningService: TuningService,
    private val identifier: ModifierTemplateIdentifier,
    private val name: String
) : ModifierTemplate {
    val id: ModifierTemplateIdentifier get() = identifier

    override val symbolicName: String get() = name

    override fun select() = tuningService.selectModifierTemplateAsync(identifier.glued)
}
