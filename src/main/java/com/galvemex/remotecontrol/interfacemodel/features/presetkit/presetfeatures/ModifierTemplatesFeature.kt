/*
 * Template selection of a preset. It is cascadeable, so handlers learn of changes to the available
 * or selected template through this enum. select() lives on each template, and deselect() on the
 * feature.
 */
package com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures

import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** The modifier templates of a preset and the selected one. */
interface ModifierTemplatesFeature :
  Cascadeable<ModifierTemplatesFeatureTrackableProperty, RecurringEvent<ModifierTemplatesFeatureTrackableProperty>> {
  val availableTemplates: List<ModifierTemplate>
  /**
   * Null when no template is selected.
   */
  val selectedTemplate: ModifierTemplate?

  fun deselect()
}

enum class ModifierTemplatesFeatureTrackableProperty {
  AvailableTemplates,
  SelectedTemplate,
}

interface ModifierTemplate {
  val symbolicName: String

  fun select()
}
