package com.galvemex.health.profile

import org.threeten.bp.Instant

/**
 * Represents a health profile effective from a certain moment.
 */
data class DatedHealthProfile(
    val profile: HealthProfile?,
    val createdAt: Instant
)
