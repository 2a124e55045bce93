package com.galvemex.mobilesdk.services.configuration

/**
 * What a double tap on the device does.
 */
enum class DoubleTapAction {
    NONE,
    STREAMPAUSERESUME,
    VOICEASSISTANT
}
