/*
 * Reads one live metric from one device on behalf of getLiveValue: it checks feature support,
 * reads through the device service and hands the response to processDeviceLiveValue, pairing every
 * outcome with the device.
 */
package com.galvemex.health.data.reader

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.sync.unsupportedValueType
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.exception.toFailureResult
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.log.HealthValue

/** Requests the supplied device for live value metrics. */
internal suspend fun <T : HealthValue<T>> DataReaderImpl.liveValueResult(
    request: HealthLiveDataRequest,
    device: DeviceInfo,
): Pair<DeviceInfo, Result<LiveValue<T>>> {
    // This check runs before the device service is looked up, so an unsupported metric never
    // reaches the device.
    if (!featuresHandler.isLiveMetricSupportedByDevice(request.type, device)) {
        return device to Result.Failure(unsupportedValueType())
    }

    val deviceService = deviceManager.getDeviceService(device.serialNumber)

    return device to try {
        val liveValueResponse = deviceService.readLiveValue(request.type)
        processDeviceLiveValue<T>(liveValueResponse, deviceService)
    } catch (e: IllegalArgumentException) {
        Result.Failure(unsupportedValueType())
    } catch (e: DeviceCommunicationException) {
        e.toFailureResult()
    }
}
