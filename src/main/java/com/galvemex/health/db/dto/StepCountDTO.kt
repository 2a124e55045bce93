package com.galvemex.health.db.dto

/**
 * The step count columns of a joined row.
 */
data class StepCountDTO(
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int
)
