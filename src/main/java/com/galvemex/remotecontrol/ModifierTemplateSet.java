/*
 * Keeps the identifiers of template A and template B as given; with no equals override, two sets
 * holding the same identifiers are still unequal to equals and to collections.
 */
package com.galvemex.remotecontrol;

/** Symbolic names of the two modifier templates of a preset. */
public final class ModifierTemplateSet {
    final String modifierTemplateIdA;
    final String modifierTemplateIdB;

    public ModifierTemplateSet(String modifierTemplateIdA, String modifierTemplateIdB) {
        this.modifierTemplateIdA = modifierTemplateIdA;
        this.modifierTemplateIdB = modifierTemplateIdB;
    }

    public String getModifierTemplateIdA() {
        return modifierTemplateIdA;
    }

    public String getModifierTemplateIdB() {
        return modifierTemplateIdB;
    }
}
