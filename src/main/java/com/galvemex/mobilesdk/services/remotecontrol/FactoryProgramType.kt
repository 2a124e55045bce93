package com.galvemex.mobilesdk.services.remotecontrol

/** Represents a factory program type. */
enum class FactoryProgramType {
    /** Restaurant program */
    RESTAURANT,

    /** Music program */
    MUSIC,

    /** TV program */
    TV
}
