/*
 * Identifies a modifier template as A or B, with a NONE entry.
 */
package com.galvemex.remotecontrol.interfacemodel.features

enum class ModifierTemplateIdentifier {
  A,
  B,
  NONE,
}
