package com.galvemex.remotecontrol;

/** Gives the localized name of a predefined preset purpose. */
public interface PresetPurposeLocalizationCallback {
    String localize(PredefinedPresetPurpose purpose);
}
