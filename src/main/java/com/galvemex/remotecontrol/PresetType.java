package com.galvemex.remotecontrol;

/** Origin of a preset. */
public enum PresetType {
    FACTORY_PRESET,
    CUSTOM_PRESET,
    FITTED_PRESET,
}
