package com.galvemex.mobilesdk.services.configuration

/**
 * The auto-on setting of a device, or the progress of reading it. MISMATCH: the two devices of a binaural group differ.
 */
enum class AutoOnState {
    NOT_STARTED,
    READING,
    ENABLED,
    DISABLED,
    MISMATCH,
    ERROR,
    NOT_AVAILABLE
}
