package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.RidService
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SimulatedRidService : BaseService(), RidService {
    private val _isInReadMode: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val isInReadMode: StateFlow<Boolean> = _isInReadMode.asStateFlow()

    override fun clearMemoryCache() {
    }

    override fun removeFromCache(serialNumber: String) {
    }

    /**
     * Simulates reading the current RIDs: assigns one random RID to the left and right devices
     * of the active group and updates the group after a short delay.
     */
    override suspend fun readCurrentRids(): Boolean {
        //abort if reading all rids is already in progress
        if (_isInReadMode.value) {
            return false
        }

        // Read mode is set before the delay, so a call arriving during the two seconds returns
        // false instead of starting a second read.
        _isInReadMode.emit(true)
        //get current rid and internal devices
        val rids: MutableMap<String, String> = mutableMapOf()
        val group = ServiceRepository.shared.deviceGroupService.activeGroup

        ServiceRepository.shared.logger.warning("SIMRID", "Available")

        // One UUID per read, so the left and right devices of a group always receive the same RID.
        val rid = UUID.randomUUID().toString()
        group.value?.leftDevice?.let { left ->
            rids[left.serialNumber] = rid
        }
        group.value?.rightDevice?.let { right ->
            rids[right.serialNumber] = rid
        }

        delay(2000);

        // Read mode is cleared before the RIDs are applied, so observers see it end before the
        // group changes.
        _isInReadMode.emit(false)

        if (rids.any()) {
            for ((key, value) in rids) {
                // The active group is read again here, so RIDs collected before the delay go to
                // whichever group is active after it.
                ServiceRepository.shared.deviceGroupService.activeGroup.value?.updateRid(
                    key,
                    value
                )
            }
        }

        // True even when the group had no devices and nothing was updated.
        return true
    }
}
