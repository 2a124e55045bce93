package com.galvemex.health.db.dto

/**
 * The activity level columns of a joined row.
 */
data class ActivityLevelTimeDTO(
    val noActivity: Int,
    val lowActivity: Int,
    val mediumActivity: Int,
    val highActivity: Int,
    val offBodyDetection: Int,
    val recumbentPosition: Int,
    val uprightPosition: Int
)
