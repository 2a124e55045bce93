package com.galvemex.health.db.dto

/**
 * The ambient time columns of a joined row.
 */
data class AmbientTimeDTO(
    val speechInQuiet: Int,
    val quiet: Int,
    val speechInNoise: Int,
    val noise: Int,
    val reverberantSpeech: Int,
    val inCar: Int,
    val music: Int,
    val inputLevel: Int
)
