/*
 * Requests an attached power source reading for those given devices whose current feature state
 * includes ATTACHED_POWER_SOURCE. It registers a result callback with the monitoring delegate
 * before issuing the read, and does neither when no device qualifies.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.monitoring.MOFeature

internal class ReadAttachedPowerSourceTask(
    private val devices: Set<PairedDevice>,
    private val service: MonitoringServiceImpl) : () -> Unit {
    override fun invoke() {
        val devicesSerialNumbers = arrayListOf<String>()
        devices.forEach { device ->
            val deviceFeatures = service.devicesFeaturesState.value[device]
            if (deviceFeatures != null && deviceFeatures.contains(MOFeature.ATTACHED_POWER_SOURCE)) {
                devicesSerialNumbers.add(device.serialNumber)
            }
        }

        if (devicesSerialNumbers.any()) {
            val delegate = service.monitoringDelegate.get()
            // If the delegate reference is gone, no callback is added, but the read is still sent.
            delegate?.addReadAttachedPowerSourceResultCallback(ReadAttachedPowerSourceResultCallback(service))
            service.monitoring.readAttachedPowerSource(devicesSerialNumbers)
        }
    }
}
