/*
 * Declares profile access: the current profile as a nullable property, the profile for a given
 * date, and history deletion reporting an error or null.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.profile.HealthProfile

import java.util.Date

interface HealthCompProfile {
    // Profile
    var profile: HealthProfile?
    fun getHealthProfile(date: Date): HealthProfile?
    fun deleteHealthProfileHistory(
        preserveCurrentProfile: Boolean,
        result: (HealthError?) -> Unit,
    )
}
