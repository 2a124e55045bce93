package com.galvemex.mobilesdk.services.remotecontrol

/**
 * Holds one name each for TV, music and restaurant. Data class equality compares all three
 * strings.
 */
data class PredefinedCustomProgramLocalisation(
    /**
     * Localised name for the TV program.
     */
    val tvName: String,

    /**
     * Localised name for the Music program
     */
    val musicName: String,

    /** Localised name for the Restaurant program */
    val restaurantName: String
)
