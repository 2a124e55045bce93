package com.galvemex.remotecontrol;

/** Code of a warning reported by the remote control core. */
public enum RemoteControlWarningCode {
    BINAURAL_MISMATCH_RESOLUTION,
    CUSTOM_PRESETS_FULL,
    CUSTOM_PRESETS_FULL_FOR_BASE_PROGRAM,
    EXCEEDING_PRESETS_DELETED,
    EXTERNAL_DEVICE_MODIFIED_PRESETS,
    PRESETS_PERSISTENCY_READ_FAILURE,
    TOGGLE_FULL,
}
