/*
 * Mirrors a Preset's modifier-template state as two observable properties and forwards deselection
 * to the TuningService. update rebuilds availableTemplates from the preset's template set first,
 * then resolves the preset's selection against that new list. Each property raises propertyChanged
 * with its own tag, and only when the new value differs from the old one. copy builds a new
 * instance on the same service, holding the same template list and a copy of the selected
 * template.
 */
package com.galvemex.remotecontrol.implementation.features.preset

import com.galvemex.remotecontrol.ModifierTemplateSelection
import com.galvemex.remotecontrol.ModifierTemplateSet
import com.galvemex.remotecontrol.Preset
import com.galvemex.remotecontrol.TuningService
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.features.ModifierTemplateIdentifier
import com.galvemex.remotecontrol.interfacemodel.features.common.Copyable
import com.galvemex.remotecontrol.interfacemodel.features.common.Updatable
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeatureTrackableProperty
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ModifierTemplatesFeatureImpl(private var tuningService: TuningService) : ModifierTemplatesFeature,
    Updatable<Preset>, Copyable<ModifierTemplatesFeatureImpl> {

    override var propertyChanged: RecurringEvent<ModifierTemplatesFeatureTrackableProperty> = RecurringEvent()

    // Listeners are notified only when the value actually changes.
    override var availableTemplates: List<ModifierTemplateImpl> by object :
        ObservableProperty<List<ModifierTemplateImpl>>(emptyList()) {
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: List<ModifierTemplateImpl>,
            newValue: List<ModifierTemplateImpl>
        ): Boolean = oldValue != newValue

        override fun afterChange(
            property: KProperty<*>,
            oldValue: List<ModifierTemplateImpl>,
            newValue: List<ModifierTemplateImpl>
        ) {
            propertyChanged.notify(ModifierTemplatesFeatureTrackableProperty.AvailableTemplates)
        }
    }

    override var selectedTemplate: ModifierTemplateImpl? by object :
        ObservableProperty<ModifierTemplateImpl?>(null) {
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: ModifierTemplateImpl?,
            newValue: ModifierTemplateImpl?
        ): Boolean = oldValue != newValue

        override fun afterChange(
            property: KProperty<*>,
            oldValue: ModifierTemplateImpl?,
            newValue: ModifierTemplateImpl?
        ) {
            propertyChanged.notify(ModifierTemplatesFeatureTrackableProperty.SelectedTemplate)
        }
    }

    /**
     * Fills both properties during construction, so the instance already reflects the preset when
     * it is handed out.
     */
    constructor(tuningService: TuningService, preset: Preset) : this(tuningService) {
        update(preset)
    }

    override fun update(from: Preset) {
        // Order matters: updateSelectedTemplate searches availableTemplates, so reversing these
        // calls would resolve the selection against the previous list.
        updateAvailableTemplates(from.availableModifierTemplates)
        updateSelectedTemplate(from.selectedModifierTemplate)
    }

    /**
     * Only sends the request to the service; selectedTemplate keeps its value until a later update
     * brings a NONE selection and sets it to null.
     */
    override fun deselect() {
        tuningService.selectModifierTemplateAsync(ModifierTemplateSelection.NONE)
    }

    private fun updateAvailableTemplates(modifierTemplateSet: ModifierTemplateSet?) {
        // A null template set gives an empty list; otherwise the list always has exactly two
        // entries, A then B, named from modifierTemplateIdA and modifierTemplateIdB.
        availableTemplates = modifierTemplateSet?.run {
            listOf(
                ModifierTemplateImpl(
                    tuningService,
                    identifier = ModifierTemplateIdentifier.A,
                    name = modifierTemplateIdA
                ),
                ModifierTemplateImpl(
                    tuningService,
                    identifier = ModifierTemplateIdentifier.B,
                    name = modifierTemplateIdB
                )
            )
        } ?: emptyList()
    }

    private fun updateSelectedTemplate(selection: ModifierTemplateSelection) {
        selectedTemplate = when (selection) {
            // first throws NoSuchElementException when no entry matches, for example a selection
            // of A arriving with a null template set, which leaves the list empty.
            ModifierTemplateSelection.A -> availableTemplates.first { it.id === ModifierTemplateIdentifier.A }
            ModifierTemplateSelection.B -> availableTemplates.first { it.id === ModifierTemplateIdentifier.B }
            ModifierTemplateSelection.NONE -> null
        }
    }

    override fun copy(): ModifierTemplatesFeatureImpl =
        ModifierTemplatesFeatureImpl(tuningService).apply {
            availableTemplates = this@ModifierTemplatesFeatureImpl.availableTemplates
            // The list reference is shared with the original, but the selected template is copied,
            // so the copy's selection is a separate object from the matching entry in its list.
            selectedTemplate = this@ModifierTemplatesFeatureImpl.selectedTemplate?.copy()
        }

}
