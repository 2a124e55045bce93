package com.galvemex.mobilesdk.services.configuration

/**
 * Whether a double tap accepts and ends calls or streams on a device, or the progress of reading it. MISMATCH: the two devices of a binaural group differ.
 */
enum class AcceptEndCallOrAcceptStreamState {
    NOT_STARTED,
    READING,
    ENABLED,
    DISABLED,
    MISMATCH,
    ERROR,
    NOT_AVAILABLE
}
