package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceService

/**
 * The health data of the devices: synchronisation, user profile, records, statistics and live
 * values.
 */
interface HealthService : DeviceService {
    /**
     * True while any device supports a synchronised or live metric.
     */
    val healthSupportedState: Observable<Boolean>

    val sync: HealthSyncProvider

    val userProfile: HealthUserProfileProvider

    val records: HealthRecordsProvider

    val statistics: HealthStatisticsProvider

    val liveValues: HealthLiveValuesProvider

    fun deleteAllData(result: (AsyncResult<Unit, SMError>) -> Unit)
}
