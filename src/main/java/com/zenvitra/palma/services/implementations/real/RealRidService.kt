/*
 * Reads the RIDs of the active device group's left and right devices and stores them back into
 * that group. Serial numbers in the in-memory cache take the RID already stored in the group, and
 * the rest are read through a configuration service. readCurrentRids blocks re-entry with
 * isInReadMode, sorts devices into cached and to-be-read, suspends in readRidPairs, then caches
 * serial numbers, updates the group and saves groups. readRidPairs turns the service's start,
 * state and read callbacks, all run on the repository handler, into one Boolean result. _ridList
 * is shared by both methods and those callbacks.
 */
package com.zenvitra.palma.services.implementations.real

import android.os.Handler
import com.zenvitra.palma.common.extensions.asyncCond
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.RidService
import com.galvemex.mobilesdk.GalvemexMobile
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RealRidService : BaseService(), RidService {

    companion object {
        const val TAG = "RealRidService"
    }

    /**
     * Set true when a read begins and reset before either return that follows.
     */
    private val _isInReadMode = MutableStateFlow(false)
    override val isInReadMode: StateFlow<Boolean> = _isInReadMode.asStateFlow()

    /**
     * Serial number to RID for the current read, filled from group data for cached devices and
     * from the read result for the others.
     */
    private val _ridList = mutableMapOf<String, String>()
    /**
     * Serial numbers whose RID is known. A listed device is not read again until removeFromCache
     * or clearMemoryCache drops it.
     */
    private val _cachedDevicesSn = mutableListOf<String>()

    override suspend fun readCurrentRids(): Boolean {

        // A second call while a read is running returns false at once rather than waiting.
        if (_isInReadMode.value) {
            return false
        }

        _isInReadMode.value = true
        _ridList.clear()

        val pairingService = GalvemexMobile.shared.pairingService
        val devicesToBeRetrieved = mutableListOf<PairedDevice>()
        val activeGroup = ServiceRepository.shared.deviceGroupService.activeGroup

        activeGroup.value?.let {
            it.leftDevice?.let { leftDevice ->
                if (!isMemoryCached(leftDevice.serialNumber)) {
                    // A device that is not in the pairing service's paired list is neither read
                    // nor added to _ridList, so it adds nothing to the result.
                    pairingService.pairedDevices.value.find { device -> device.serialNumber == leftDevice.serialNumber }
                        ?.let { pairedDevice ->
                            devicesToBeRetrieved.add(pairedDevice)
                        }
                } else {
                    // A null stored rid becomes an empty string, which still counts as an entry
                    // and makes the result true.
                    _ridList[leftDevice.serialNumber] = leftDevice.rid ?: ""
                }
            }
        }

        activeGroup.value?.let {
            it.rightDevice?.let { rightDevice ->
                if (!isMemoryCached(rightDevice.serialNumber)) {
                    pairingService.pairedDevices.value.find { device -> device.serialNumber == rightDevice.serialNumber }
                        ?.let { pairedDevice ->
                            devicesToBeRetrieved.add(pairedDevice)
                        }
                } else {
                    _ridList[rightDevice.serialNumber] = rightDevice.rid ?: ""
                }
            }
        }

        // For example, with both devices cached this returns true with no read. With no group, or
        // no paired device, it returns false.
        if (devicesToBeRetrieved.isEmpty()) {
            _isInReadMode.value = false
            return !_ridList.isEmpty()
        }

        // Snapshot of the cached entries, because both failure paths in readRidPairs clear
        // _ridList, including these entries.
        val originalRidList = mutableMapOf<String, String>()

        _ridList.forEach { item ->
            originalRidList[item.key] = item.value
        }

        val start = System.currentTimeMillis()
        val ridsRead = ServiceRepository.shared.asyncHandler.let {
            readRidPairs(
                devicesToBeRetrieved,
                it)
        }

        val end = System.currentTimeMillis()

        // Elapsed milliseconds of the whole read, logged at warning level.
        ServiceRepository.shared.logger.warning(TAG, "Time spent on reading RID : ${end - start}")

        // Add it to the device cache
        _ridList.forEach {
            // Every key is added once, cached ones included, so later calls skip these devices.
            if (!_cachedDevicesSn.any { item -> item == it.key }) {
                _cachedDevicesSn.add(it.key)
            }
        }

        // Store the RIDs in the active group and save the groups
        if (!_ridList.isEmpty()) {
            // Cached entries are written back too, with the value they were read from.
            _ridList.forEach {
                ServiceRepository.shared.deviceGroupService.activeGroup.value?.updateRid(
                    it.key,
                    it.value
                )
            }

            ServiceRepository.shared.deviceGroupService.saveGroups()
        } else {
            // Restore the previously known RIDs when the read failed
            if (!ridsRead && originalRidList.isNotEmpty()) {
                originalRidList.forEach {
                    _ridList[it.key] = it.value
                }
            }
        }

        _isInReadMode.value = false
        return !_ridList.isEmpty()
    }

    /**
     * The next readCurrentRids reads this device over the connection again.
     */
    override fun removeFromCache(serialNumber: String) {
        _cachedDevicesSn.remove(serialNumber)
    }

    private fun isMemoryCached(sn: String) : Boolean {
       return _cachedDevicesSn.find { it == sn} != null
    }

    private suspend fun readRidPairs(
        devicePairs: MutableList<PairedDevice>,
        handler: Handler,
    ) = suspendCoroutine<Boolean> { continuation ->
        if (devicePairs.isEmpty()) {
            continuation.resume(false)
            return@suspendCoroutine
        }

        try {
            // Create a configuration service for the paired devices, where we will read the RIDs
            val configurationService =
                GalvemexMobile.shared.getConfigurationService(devicePairs.toSet())

            // Names are gathered up front for the failure log.
            val deviceNames = configurationService.devices.value.joinToString(", ") { device ->
                device.bluetoothName
            }

            try {
            configurationService.start(
                { result ->
                    handler.post {
                        when (result) {
                            is AsyncResult.Success -> {
                                // Wait until the service is running before reading the RIDs
                                val serviceRunningLatch = CountDownLatch(1)
                                // The latch is counted down the first time the state callback
                                // reports RUNNING.
                                val token = configurationService.serviceState.register({ state ->
                                    if (state == ServiceState.RUNNING) {
                                        serviceRunningLatch.countDown()
                                    }
                                })
                                // This blocks the handler thread for up to 30 seconds. The await
                                // result is not checked, so readRendezvousId runs even if RUNNING
                                // was never seen.
                                serviceRunningLatch.await(30, TimeUnit.SECONDS)
                                // Unregistering stops later state changes from reaching the latch.
                                token.unregister { }

                                configurationService.readRendezvousId { ridResult ->
                                    when (ridResult) {
                                        is AsyncResult.Success -> {
                                            // Keys are paired devices. Their serial numbers merge
                                            // with any cached entries already in the map.
                                            ridResult.result.forEach {
                                                _ridList[it.key.serialNumber] = it.value
                                            }
                                        }
                                        is AsyncResult.Failure -> {
                                            // Clears cached entries as well. readCurrentRids
                                            // restores them from its snapshot.
                                            _ridList.clear()
                                            ServiceRepository.shared.logger.error(
                                                TAG,
                                                "Read RIDs failed for: $deviceNames\n${ridResult.error.description}"
                                            )
                                        }
                                    }
                                    // Stop and dispose are handed to asyncCond, and the
                                    // continuation below resumes without waiting for them.
                                    handler.asyncCond {
                                        configurationService.stop {
                                            configurationService.dispose()
                                        }
                                    }
                                    // True if any entry exists, cached ones included.
                                    continuation.resume(!_ridList.isEmpty())
                                }
                            }
                            is AsyncResult.Failure -> {
                                ServiceRepository.shared.logger.error(
                                    TAG,
                                    "Start ConfigurationService failed: ${result.error.description}"
                                )
                                // Resuming happens only inside stop's callback, after dispose and
                                // clear.
                                configurationService.stop {
                                    configurationService.dispose()
                                    _ridList.clear()
                                    continuation.resume(false)
                                }
                            }
                        }
                    }
                },
                { },
            )
            } catch (ex: SMException) {
                // Disposes the service when start throws, then rethrows so the outer catch resumes
                // with false.
                configurationService.dispose()
                throw ex
            }
        } catch (ex: SMException) {
            // Also catches an SMException from getConfigurationService, before any service exists.
            continuation.resume(false)
        }
    }

    override fun clearMemoryCache() {
        // Every device is read over the connection on the next call.
        _cachedDevicesSn.clear()
    }
}
