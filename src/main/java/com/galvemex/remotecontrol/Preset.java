/*
 * Describes one preset on a device: its id and base program, type and name, streaming and
 * sound-type info, per-side modifier levels, template choices, capability flags and delete state.
 * All seventeen fields are final and assigned once by the constructor. The getters return them
 * unchanged, and toString prints every field in declaration order. The class does not override
 * equals or hashCode, so two presets compare by identity.
 */
package com.galvemex.remotecontrol;

/**
 * A preset available on the device.
 */
public final class Preset {
	final int id;
	final int baseProgramId;
	final PresetType presetType;
	final String displayName;
	final FactoryPresetTypeBox factoryPresetType;
	final ProgramInstanceKey programInstanceKey;
	final StreamingSourceInfo streamingSourceInfo;
	final SoundTypeBox dominantSoundType;
	/**
	 * The left and right levels are held separately, so each side can carry different values.
	 * Whether they match can be tested with ModifierLevels.equals.
	 */
	final ModifierLevels leftModifierLevels;
	final ModifierLevels rightModifierLevels;
	final ModifierTemplateSet availableModifierTemplates;
	final ModifierTemplateSelection selectedModifierTemplate;
	final boolean supportsDeltaFitting;
	final boolean supportsEAdjust;
	/**
	 * canBeDeleted and deleteStatus are separate fields, and the constructor does not relate one
	 * to the other.
	 */
	final boolean canBeDeleted;
	final PresetDeleteStatus deleteStatus;
	/**
	 * The list is kept by reference as passed, so changes made to it after construction show
	 * through this preset.
	 */
	final java.util.ArrayList<EnableableProgramType> enablingOfPersistedModifications;

	/**
	 * No argument is validated, and any reference parameter may be null. The factoryPresetType
	 * getter comment explicitly allows null for that field.
	 */
	public Preset(
			int id, int baseProgramId, PresetType presetType, String displayName,
			FactoryPresetTypeBox factoryPresetType, ProgramInstanceKey programInstanceKey,
			StreamingSourceInfo streamingSourceInfo, SoundTypeBox dominantSoundType,
			ModifierLevels leftModifierLevels, ModifierLevels rightModifierLevels,
			ModifierTemplateSet availableModifierTemplates,
			ModifierTemplateSelection selectedModifierTemplate, boolean supportsDeltaFitting,
			boolean supportsEAdjust, boolean canBeDeleted, PresetDeleteStatus deleteStatus,
			java.util.ArrayList<EnableableProgramType> enablingOfPersistedModifications) {
		this.id = id;
		this.baseProgramId = baseProgramId;
		this.presetType = presetType;
		this.displayName = displayName;
		this.factoryPresetType = factoryPresetType;
		this.programInstanceKey = programInstanceKey;
		this.streamingSourceInfo = streamingSourceInfo;
		this.dominantSoundType = dominantSoundType;
		this.leftModifierLevels = leftModifierLevels;
		this.rightModifierLevels = rightModifierLevels;
		this.availableModifierTemplates = availableModifierTemplates;
		this.selectedModifierTemplate = selectedModifierTemplate;
		this.supportsDeltaFitting = supportsDeltaFitting;
		this.supportsEAdjust = supportsEAdjust;
		this.canBeDeleted = canBeDeleted;
		this.deleteStatus = deleteStatus;
		this.enablingOfPersistedModifications = enablingOfPersistedModifications;
	}

	/**
	 * Index of the preset.
	 */
	public int getId() {
		return id;
	}

	/**
	 * ID of the base program of this preset.
	 */

	public int getBaseProgramId() {
		return baseProgramId;
	}

	/**
	 * Type of the preset
	 */

	public PresetType getPresetType() {
		return presetType;
	}

	/**
	 * Name of the preset
	 */

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Type of the factory preset this preset is based on, or null.
	 */

	public FactoryPresetTypeBox getFactoryPresetType() {
		return factoryPresetType;
	}

	public ProgramInstanceKey getProgramInstanceKey() {
		return programInstanceKey;
	}

	/**
	 * Info about streaming related things available for this preset
	 */

	public StreamingSourceInfo getStreamingSourceInfo() {
		return streamingSourceInfo;
	}

	/**
	 * Dominant sound type for this preset.
	 */

	public SoundTypeBox getDominantSoundType() {
		return dominantSoundType;
	}

	/**
	 * Modifier levels in the left hearable
	 */

	public ModifierLevels getLeftModifierLevels() {
		return leftModifierLevels;
	}

	/**
	 * Modifier levels in the right hearable
	 */

	public ModifierLevels getRightModifierLevels() {
		return rightModifierLevels;
	}

	/**
	 * Set of available modifier templates for this preset.
	 */

	public ModifierTemplateSet getAvailableModifierTemplates() {
		return availableModifierTemplates;
	}

	/**
	 * Currently selected modifier template.
	 */

	public ModifierTemplateSelection getSelectedModifierTemplate() {
		return selectedModifierTemplate;
	}

	/**
	 * Delta fitting.
	 */

	public boolean getSupportsDeltaFitting() {
		return supportsDeltaFitting;
	}

	/**
	 * e-adjust.
	 */

	public boolean getSupportsEAdjust() {
		return supportsEAdjust;
	}

	/**
	 * Whether preset can be deleted.
	 */

	public boolean getCanBeDeleted() {
		return canBeDeleted;
	}

	public PresetDeleteStatus getDeleteStatus() {
		return deleteStatus;
	}

	public java.util.ArrayList<EnableableProgramType> getEnablingOfPersistedModifications() {
		// Returns the stored list itself rather than a copy, so modifying the returned list
		// changes this preset.
		return enablingOfPersistedModifications;
	}

	@Override
	public String toString() {
		// Nested objects, including both ModifierLevels and the list, print through their own
		// toString, and null references print as null.
		return "Preset{" + "id=" + id + "," + "baseProgramId=" + baseProgramId + "," + "presetType=" + presetType + ","
				+ "displayName=" + displayName + "," + "factoryPresetType=" + factoryPresetType + ","
				+ "programInstanceKey=" + programInstanceKey + "," + "streamingSourceInfo=" + streamingSourceInfo + ","
				+ "dominantSoundType=" + dominantSoundType + "," + "leftModifierLevels=" + leftModifierLevels + ","
				+ "rightModifierLevels=" + rightModifierLevels + "," + "availableModifierTemplates="
				+ availableModifierTemplates + "," + "selectedModifierTemplate=" + selectedModifierTemplate + ","
				+ "supportsDeltaFitting=" + supportsDeltaFitting + "," + "supportsEAdjust=" + supportsEAdjust + ","
				+ "canBeDeleted=" + canBeDeleted + "," + "deleteStatus=" + deleteStatus + ","
				+ "enablingOfPersistedModifications=" + enablingOfPersistedModifications + "" + "}";
	}
}
