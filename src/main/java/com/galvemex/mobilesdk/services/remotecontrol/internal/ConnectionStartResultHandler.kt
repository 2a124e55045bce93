/*
 * Handles the result of starting the connection service. On success it builds the remote control
 * from the current devices and moves the service to STARTING. On failure it logs the error and
 * passes it to `error`. In both cases the raw result goes to `result` last, so that callback runs
 * after the state change or the error callback.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState

internal class ConnectionStartResultHandler(
    private val service: BasicRemoteControlServiceImpl,
    private val error: ((SMError) -> Unit)?,
    private val result: ((AsyncResult<Unit, SMError>) -> Unit)?
) : (AsyncResult<Unit, SMError>) -> Unit {

    override fun invoke(connectionResult: AsyncResult<Unit, SMError>) {
        if (connectionResult is AsyncResult.Success) {
            service.logger.debug(service.getTAG(), "Received success from starting ConnectionService")
            // The remote control is built only once, so a later successful start keeps the
            // existing instance.
            if (service.remoteControl == null) {
                service.remoteControl = service.rcFactory.getRemoteControl(service.devices.value)
            }
            service.setServiceState(ServiceState.STARTING)
        } else if (connectionResult is AsyncResult.Failure) {
            service.logger.error(
                message = "Received error from starting ConnectionService, reason: ${connectionResult.error}",
                tag = service.getTAG()
            )
            error?.invoke(connectionResult.error)
        }

        result?.invoke(connectionResult)
    }
}
