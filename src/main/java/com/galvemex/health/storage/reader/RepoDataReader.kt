package com.galvemex.health.storage.reader

import com.galvemex.health.data.BootCycleReader
import com.galvemex.health.model.DeviceInfo

/**
 * Reads what the repositories hold beside the logs: boot cycles and the phone-ear devices.
 */
internal interface RepoDataReader : BootCycleReader {
    suspend fun getPhoneEarDevices(): List<DeviceInfo>
}
