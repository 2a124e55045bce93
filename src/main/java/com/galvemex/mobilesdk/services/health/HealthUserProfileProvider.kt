package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import java.util.Date

/**
 * Reads and keeps the user profile, with its history.
 */
interface HealthUserProfileProvider {
    /**
     * The profile that was valid at the date; null when none was set then.
     */
    fun getUserProfile(date: Date): HealthUserProfile?

    fun updateUserProfile(userProfile: HealthUserProfile)

    fun deleteCurrentUserProfile()

    fun deleteUserProfileHistory(preserveCurrentUserProfile: Boolean, result: (AsyncResult<Unit, SMError>) -> Unit)
}
