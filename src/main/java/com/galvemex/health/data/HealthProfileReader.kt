package com.galvemex.health.data

import com.galvemex.health.profile.DatedHealthProfile
import com.galvemex.health.utils.datetime.Interval
import org.threeten.bp.Instant

/**
 * Health profile reader interface.
 */
internal interface HealthProfileReader {
    /**
     * Get the current [HealthProfile] stored in data storage.
     */
    fun getCurrentHealthProfile(): DatedHealthProfile?

    /**
     * Get the [HealthProfile] for a given point in time.
     *
     * @param instant Get profile at this time
     */
    fun getHealthProfileOn(instant: Instant): DatedHealthProfile?

    /**
     * Get the [HealthProfile]s for a given interval.
     *
     * @param interval Get profiles in this interval
     */
    fun getHealthProfilesWithin(interval: Interval): List<DatedHealthProfile>

    /**
     * Get all the [HealthProfile]s created in data storage.
     */
    fun getAllProfileHistory(): List<DatedHealthProfile>
}
