/*
 * Adapts an InfoRepository to the monitoring library's info access point, looking up string items
 * by product key, version and item key.
 */
package com.galvemex.mobilesdk.services.monitoring.internal

import com.galvemex.mobilesdk.requiredinterface.InfoRepository
import com.galvemex.monitoring.MOInfoAccessPoint
import com.galvemex.monitoring.MOStringResultOrError

internal class InfoDbGlueMonitoring(private val infoRepository: InfoRepository) : MOInfoAccessPoint() {
    override fun getInfoItemString(productKey: String, productVersion: String, itemKey: String): MOStringResultOrError = try {
        MOStringResultOrError(
            infoRepository.getInfoItem(productKey, productVersion, itemKey), null
        )
    } catch (e: Throwable) {
        // Any Throwable becomes a result with no value and the exception message, so lookup
        // failures never reach the caller.
        MOStringResultOrError(null, e.message)
    }
}
