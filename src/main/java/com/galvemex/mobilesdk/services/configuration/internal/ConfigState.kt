package com.galvemex.mobilesdk.services.configuration.internal

/**
 * The requested change of an on/off setting.
 */
internal enum class ConfigState {
    ENABLE,
    DISABLE
}
