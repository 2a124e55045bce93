/*
 * Reads the current target's device info when invoked, logs its left and right values, and hands
 * the same object to the persistency component.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.RemoteControl

/**
 * Handles DeviceInfo events of the [RemoteControl].
 */
internal class HandleDeviceInfoEventLambda(
    private val cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>,
    private val service: BasicRemoteControlServiceImpl
) : () -> Unit {
    /**
     * Passes [RemoteControl]'s `deviceInfo` on to the persistency feature.
     */
    override fun invoke() {
        service.logger.debug(
            tag = cascade.getTAG(),
            message = "Received DeviceInfo event, Left: ${cascade.target?.deviceInfo?.lvalue} Right: ${cascade.target?.deviceInfo?.rvalue}"
        )
        // A missing target or missing device info is not skipped; null is passed on to update.
        service._persistency.update(cascade.target?.deviceInfo)
    }
}
