package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.services.common.internal.ServiceConnectionState
import java.lang.ref.WeakReference

/**
 * Callback invoked when the connection service state changes. Calls
 * [MonitoringServiceImpl.handleConnectionServiceStateChange] if the service is still referenced.
 */
internal class ConnectionServiceStateCallback(private val reference: WeakReference<MonitoringServiceImpl>) : (ServiceConnectionState) -> Unit {
    /**
     * The service is held weakly, so this callback does not keep it alive; once it is gone, state
     * changes are dropped.
     */
    override fun invoke(state: ServiceConnectionState) {
        val service = reference.get()
        service?.handleConnectionServiceStateChange(state)
    }
}
