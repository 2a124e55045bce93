package com.galvemex.health.db.dto

/**
 * The distance columns of a joined row.
 */
data class DistanceDTO(
    val walkingDistance: Int,
    val runningDistance: Int
)
