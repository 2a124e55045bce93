/*
 * Reads charging-period data from the device in the same three steps for each call: the request
 * creator builds a request, the device is read through the suspending extension, and the response
 * mapper turns the raw response into typed objects. The sequence-number read yields one object,
 * while the time-table read yields a list scoped by an array context.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.ChargingPeriods
import com.galvemex.communicationtypes.generated.ChargingPeriodsDeviceObject
import com.galvemex.communicationtypes.generated.ChargingPeriodsTime
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.extensions.suspendReadObject
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.Device

internal class ChargingPeriodsServiceImpl(
    private val device: Device,
    private val requestCreator: ObjectRequestCreator,
    private val messageCreator: ObjectMessageCreator,
    private val responseMapper: ObjectResponseMapper,
) : ChargingPeriodsService {

    @Throws(DeviceCommunicationException::class)
    override suspend fun readChargingPeriodsSeqNumbers(): ChargingPeriods {
        val request = requestCreator.chargingPeriodsSeqNumbers()

        val response = device.suspendReadObject(request)
        // The cast expects the mapper to return a ChargingPeriodsDeviceObject for this request;
        // any other type throws ClassCastException rather than DeviceCommunicationException.
        val deviceObject = (responseMapper.mapSingleObject(request, response) as ChargingPeriodsDeviceObject)
        return deviceObject.content
    }

    /**
     * The array context goes to the request creator, so it decides which part of the time table is
     * requested; the mapper's list is returned as it is.
     */
    override suspend fun readChargingPeriods(context: ArrayContext): List<ChargingPeriodsTime> {
        val request = requestCreator.chargingPeriodsTimeTable(context)

        val response = device.suspendReadObject(request)
        return responseMapper.mapMultipleObjects(request, response)
    }
}
