package com.galvemex.health.db.dto

/**
 * The energy columns of a joined row.
 */
data class EnergyDTO(
    val normal: Int,
    val resting: Int,
    val exerciseMinutesAutomatic: Int,
    val exerciseMinutesManual: Int
)
