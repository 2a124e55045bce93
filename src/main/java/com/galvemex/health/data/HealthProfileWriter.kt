package com.galvemex.health.data

import com.galvemex.health.profile.HealthProfile

/**
 * Health profile writer interface.
 */
internal interface HealthProfileWriter {
    /**
     * Saves a [HealthProfile] to data storage.
     *
     * @param profile Health profile to store
     */
    fun saveHealthProfile(profile: HealthProfile?)

    /**
     * Delete all health profiles in the data storage.
     *
     * @param preserveCurrentProfile If set, the current profile should be preserved
     */
    suspend fun deleteProfileHistory(preserveCurrentProfile: Boolean)
}
