package com.galvemex.mobilesdk.services.common

/**
 * The hearing system a device is part of.
 */
enum class HearingSystemType {
    UNKNOWN,
    MONAURAL,
    BINAURAL,
    BIMODAL
}
