/*
 * Declares health profile access: a settable current profile, lookup by date, and history deletion
 * that reports an optional HealthError to a completion callback.
 */
package com.galvemex.health.component.service

import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.profile.HealthProfile
import java.util.Date

interface HealthProfileProviding {
    /**
     * The current health profile.
     */
    var userProfile: HealthProfile?

    fun getHealthProfile(date: Date): HealthProfile?

    fun deleteHealthProfileHistory(preserveCurrentProfile: Boolean = true, completion: (HealthError?) -> Unit)
}
