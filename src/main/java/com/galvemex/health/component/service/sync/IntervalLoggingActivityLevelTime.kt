/*
 * Fetches the device's interval-logging activity time records with a single service call.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Unlike the heart rate table read, this does not use readByChunks, and the service's list is
 * returned without mapping.
 */
internal suspend fun readIntervalLoggingActivityLevelTime(service: DeviceDataService, context: ArrayContext) : List<IntervalLoggingActivityTime> =
        service.intervalLoggingService.readIntervalLoggingActivityTime(context)
