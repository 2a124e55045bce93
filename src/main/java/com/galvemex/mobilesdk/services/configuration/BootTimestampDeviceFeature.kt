/*
 * Declares a single command that writes the boot timestamp to devices and reports the outcome
 * asynchronously.
 */
package com.galvemex.mobilesdk.services.configuration

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeature

interface BootTimestampDeviceFeature: DeviceFeature {
    /**
     * Write the boot timestamp.
     */
    fun write(result: ((AsyncResult<Unit, SMError>) -> Unit)?)
}
