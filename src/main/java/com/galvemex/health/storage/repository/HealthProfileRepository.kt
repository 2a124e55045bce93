package com.galvemex.health.storage.repository

import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant

/**
 * Health profiles are kept as a dated history. The current profile and the profile on a given
 * instant may be null. Whole-history and interval queries return lists. Clearing the history is
 * suspend-only.
 */
interface HealthProfileRepository {

    /**
     * Saves the health profile to the database.
     */
    fun saveHealthProfile(healthProfile: HealthProfile?)

    /**
     * Saves the health profile to the database.
     */
    suspend fun saveHealthProfileSuspend(healthProfile: HealthProfile?)

    /**
     * Gets the current health profile from the database.
     */
    fun getCurrentHealthProfile(): DatedHealthProfile?

    /**
     * Gets the current health profile from the database.
     */
    suspend fun getCurrentHealthProfileSuspend(): DatedHealthProfile?

    /**
     * Gets the all health profiles from the database.
     */
    fun getAllProfileHistory(): List<DatedHealthProfile>

    /**
     * Gets the health profiles within the interval from the database.
     */
    fun getHealthProfilesWithin(interval: Interval): List<DatedHealthProfile>

    /**
     * Gets the health profile on the instant from the database.
     */
    fun getHealthProfileOn(instant: Instant): DatedHealthProfile?

    /**
     * Clears the health profile history from the database.
     */
    suspend fun clearProfileHistory()
}
