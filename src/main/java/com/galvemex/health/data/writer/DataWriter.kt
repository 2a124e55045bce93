/*
 * Declares one writer interface that combines the profile, heart rate, health log, live
 * measurement and legacy record writers. It adds operations for wiping stored data and for pushing
 * a profile or a reboot to devices.
 */
package com.galvemex.health.data.writer

import com.galvemex.health.component.service.live.HeartRateLiveMeasurementsManagerInternal
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.HealthLogWriter
import com.galvemex.health.data.HealthProfileWriter
import com.galvemex.health.data.LegacyHealthRecordsManager
import com.galvemex.health.data.HeartRateWriter
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.storage.ClearLegacyHealthRecordsResult

internal interface DataWriter :
    HealthProfileWriter,
    HeartRateWriter,
    HealthLogWriter,
    HeartRateLiveMeasurementsManagerInternal,
    LegacyHealthRecordsManager {
    suspend fun clearAllData()

    override suspend fun clearLegacyHealthRecords(): ClearLegacyHealthRecordsResult

    override suspend fun setLegacyHealthRecordsCleared()

    suspend fun sendHealthProfileToDevices(healthProfile: HealthProfile?)

    /**
     * A null result means no error was reported; otherwise the returned value describes the
     * failure.
     */
    suspend fun rebootDevices(): HealthError?
}
