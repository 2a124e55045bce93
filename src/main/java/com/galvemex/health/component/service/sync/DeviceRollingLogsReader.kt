package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.component.service.sync.model.SyncStepWithFeatures
import com.galvemex.health.component.service.sync.response.DeviceLogs
import com.galvemex.health.device.dto.LastSeqNumbers

/**
 * [DeviceRollingLogsReader] specifies one interface to a device rolling logs acquisition operation.
 */
internal interface DeviceRollingLogsReader {

    /**
     * Performs the complete device rolling logs operation: will fetch the corresponding device
     * rolling logs, as given by [SyncStepWithFeatures].
     *
     * @param request The request used.
     * @param lastSeqNumbers The [LastSeqNumbers] as acquired from previous steps.
     * @param steps The [SyncStepWithFeatures] list the operation should perform.
     *
     * @return A [DeviceLogs] with the acquired rolling logs.
     */
    suspend fun readDeviceRollingLogs(
        request: SyncDataRequest,
        lastSeqNumbers: LastSeqNumbers,
        steps: List<SyncStepWithFeatures>
    ): DeviceLogs
}
