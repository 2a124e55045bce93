/*
 * Snapshot passed to PresetKitObserver.presetKitChanged: the presets, the id of the active one and
 * three lists of preset ids. Each list is stored and returned as the same ArrayList reference, so
 * changes by any holder show in every view of the state.
 */
package com.galvemex.remotecontrol;

/** Presets of the devices, the active one and the preset lists derived from them. */
public final class PresetKitState {
    final java.util.ArrayList<Preset> presets;
    /**
     * Boxed, so it can be null; unboxing it to int without a check throws NullPointerException.
     */
    final Integer activePresetId;
    /**
     * Read in index order, since the ArrayList keeps the order the ids were added in; nothing here
     * stops an id from appearing twice.
     */
    final java.util.ArrayList<Integer> toggleSequenceOrdering;
    final java.util.ArrayList<Integer> deletablePresetsOnExceedingBaseProgramLimit;
    final java.util.ArrayList<Integer> deletablePresetsOnExceedingCustomPresetLimit;

    public PresetKitState(java.util.ArrayList<Preset> presets, Integer activePresetId, java.util.ArrayList<Integer> toggleSequenceOrdering, java.util.ArrayList<Integer> deletablePresetsOnExceedingBaseProgramLimit, java.util.ArrayList<Integer> deletablePresetsOnExceedingCustomPresetLimit) {
        this.presets = presets;
        this.activePresetId = activePresetId;
        this.toggleSequenceOrdering = toggleSequenceOrdering;
        this.deletablePresetsOnExceedingBaseProgramLimit = deletablePresetsOnExceedingBaseProgramLimit;
        this.deletablePresetsOnExceedingCustomPresetLimit = deletablePresetsOnExceedingCustomPresetLimit;
    }

    public java.util.ArrayList<Preset> getPresets() {
        return presets;
    }

    public Integer getActivePresetId() {
        return activePresetId;
    }

    public java.util.ArrayList<Integer> getToggleSequenceOrdering() {
        return toggleSequenceOrdering;
    }

    public java.util.ArrayList<Integer> getDeletablePresetsOnExceedingBaseProgramLimit() {
        return deletablePresetsOnExceedingBaseProgramLimit;
    }

    public java.util.ArrayList<Integer> getDeletablePresetsOnExceedingCustomPresetLimit() {
        return deletablePresetsOnExceedingCustomPresetLimit;
    }
}
