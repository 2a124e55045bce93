/*
 * Tracks the given devices in a set sorted connected first, then phone-ear, then by serial, and
 * gives each one a DeviceDataService keyed by serial number. Every change to that set is copied
 * into devicesObservable, and device info is saved through DataStorage. As a
 * DeviceConnectionObserver it updates the set on connect and disconnect events and then forwards
 * those events to its own observers, whose registry is delegated to DeviceConnectionNotifierImpl.
 * Construction blocks until the initial devices are stored. readAndUpdatePhoneEarData rereads
 * every device and replaces the set only when something changed.
 */
package com.galvemex.health.device

import com.galvemex.health.component.DeviceConnectionState
import com.galvemex.health.component.DeviceConnectionStateProvider
import com.galvemex.health.model.DeviceInternal
import com.galvemex.mobilecore.Device
import java.util.SortedSet
import android.os.Handler
import android.util.Log
import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.component.DeviceConnectionNotifier
import com.galvemex.health.component.DeviceConnectionObserver
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.device.service.DeviceDataServiceImpl
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.exception.toFailureResult
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.observable.Observable
import com.galvemex.health.utils.observable.RegularObservable
import java.util.TreeSet
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

private const val TAG = "DeviceManager"

/**
 * Orders connected devices first, then the phone-ear device, then by serial number.
 */
internal val deviceInternalComparator = compareBy<DeviceInternal> { !it.isConnected }
    .thenBy { !it.isPhoneEar }
    .thenBy { it.serialNumber }

/**
 * Update or add a new element. Uses serialNumber to find the item to update.
 * Automatically resorts the set.
 */
internal fun SortedSet<DeviceInternal>.updateItem(device: DeviceInternal) {
    // A TreeSet finds and dedupes elements through the comparator, so a copy with changed flags
    // compares unequal and a plain add would keep both copies. Removing by serial first keeps one
    // entry per serial. For example, when serial X goes from disconnected to connected, the old X
    // is removed and the new one is placed ahead of every disconnected device.
    removeIf { it.serialNumber == device.serialNumber }
    add(device)
}

/**
 * Linear search that returns null when no device has that serial.
 */
internal fun Set<DeviceInternal>.bySerial(serialNumber: String) =
    find { it.serialNumber == serialNumber }

/**
 * With no provider, every device is treated as DISCONNECTED.
 */
internal fun DeviceConnectionStateProvider?.getConnectionState(device: Device) =
    this?.getConnectionState(device) ?: DeviceConnectionState.DISCONNECTED

internal class DeviceManager(
    handler: Handler,
    coroutineContext: CoroutineContext,
    val devices: Set<Device>,
    private val dataStorage: DataStorage,
    private val stateProvider: DeviceConnectionStateProvider?,
    private val connectionNotifier: DeviceConnectionNotifierImpl = DeviceConnectionNotifierImpl()
) : DeviceConnectionObserver,
    DeviceConnectionNotifier by connectionNotifier {

    private val scope = CoroutineScope(coroutineContext)
    /**
     * Holds one service per serial number; it is filled in init and otherwise changed only by
     * setDeviceServices.
     */
    private val _deviceServices = mutableMapOf<String, DeviceDataService>()

    /**
     * Pairs each listed device with its service in sorted order and skips devices that have no
     * service; toMap keeps that order.
     */
    val deviceServices: Map<DeviceInfo, DeviceDataService>
        get() = devicesInfo.mapNotNull {
            val service = _deviceServices[it.serialNumber] ?: return@mapNotNull null

            it to service
        }.toMap()

    val devicesInfo: List<DeviceInfo>
        get() = _sortedDevices.map { it.deviceInfo }

    /**
     * Takes the first phone-ear entry in sort order, so a connected phone-ear device comes before
     * a disconnected one.
     */
    val connectedPhoneEar: DeviceInfo?
        get() = devicesInfo.firstOrNull { it.isPhoneEar }

    /**
     * Returns the first device in sort order: a connected one if any device is connected,
     * otherwise the first disconnected device, and null when there are no devices.
     */
    val connectedDevice: DeviceInfo?
        get() = devicesInfo.firstOrNull()

    /**
     * This field, along with scope, _deviceServices and devicesObservable, is declared above the
     * init block, so all of them are initialized before init runs; moving init above them would
     * touch uninitialized properties.
     */
    private val _sortedDevices: TreeSet<DeviceInternal> =
        sortedSetOf(comparator = deviceInternalComparator)

    /**
     * Starts out as an empty list because the set is still empty at this point; init then
     * publishes the filled list. Each publish hands observers a fresh copy, never the live set.
     */
    val devicesObservable: Observable<List<DeviceInternal>> =
        RegularObservable(initialValue = _sortedDevices.toMutableList(), handler = handler)

    init {
        devices.forEach { device ->
            val service = DeviceDataServiceImpl(device)
            _deviceServices[device.serialNumber] = service
            // isPhoneEar starts false for every device until a connect event or
            // readAndUpdatePhoneEarData reads it.
            val isConnected =
                stateProvider.getConnectionState(device) == DeviceConnectionState.CONNECTED
            _sortedDevices.add(
                DeviceInternal(
                    device = device,
                    isPhoneEar = false,
                    isConnected = isConnected
                )
            )
        }

        // Blocks the constructing thread until the UNKNOWN entry and all devices are stored.
        runBlocking {
            storeCurrentDevices()
        }
        resetDevicesToObservable()
    }

    fun getDeviceService(
        serialNumber: String
    ): DeviceDataService {
        return _deviceServices[serialNumber]
            ?: throw NoSuchElementException(
                "DeviceDataService is requested for not provided to Comp device. Should never occur!"
            )
    }

    fun getDeviceServiceOrNull(
        serialNumber: String
    ): DeviceDataService? {
        return try {
            getDeviceService(serialNumber)
        } catch (e: NoSuchElementException) {
            null
        }
    }

    override fun onConnected(device: Device) {
        val serialNumber = device.serialNumber
        // Serials that have no service are ignored.
        val deviceService = getDeviceServiceOrNull(serialNumber) ?: return

        Log.d("DeviceManager", "[DeviceManager] on device(serial = $serialNumber) connected")
        scope.launch {
            val healthDeviceReadResult = readHealthDeviceState(
                serialNumber = serialNumber,
                service = deviceService
            )
            val deviceInternal = DeviceInternal(
                device = device,
                isPhoneEar = healthDeviceReadResult.successOrNull?.result?.isPhoneEar == true,
                isConnected = healthDeviceReadResult.successOrNull?.result?.isConnected == true
            )
            // The device is persisted, re-sorted and published before observers are notified, so
            // they see the updated list.
            dataStorage.saveDevice(deviceInternal.deviceInfo)
            _sortedDevices.updateItem(deviceInternal)
            resetDevicesToObservable()
            Log.d("DeviceManager", "[DeviceManager] Devices ordered list:")
            devicesInfo.forEach { Log.d("DeviceManager", "[DeviceManager] $it") }
            connectionNotifier.notifyObserversOnConnection(device)
        }
    }

    private fun resetDevicesToObservable() {
        devicesObservable.value = _sortedDevices.toMutableList()
    }

    override fun onDisconnected(device: Device) {
        getDeviceServiceOrNull(device.serialNumber)?.let {
            Log.d(
                "DeviceManager",
                "[DeviceManager] on device(serial = ${device.serialNumber}) disconnected"
            )
            // Runs synchronously and keeps isPhoneEar; unlike onConnected, it stores nothing.
            setDeviceDisconnected(device)
            resetDevicesToObservable()
            connectionNotifier.notifyObserversOnDisconnection(device)
        }
    }

    private fun setDeviceDisconnected(
        device: Device
    ) {
        val serialNumber = device.serialNumber
        val deviceInternal = _sortedDevices.bySerial(serialNumber)

        // An unknown serial leaves the set unchanged.
        if (deviceInternal != null) {
            _sortedDevices.updateItem(
                deviceInternal.copy(
                    isConnected = false
                )
            )
        }
    }

    suspend fun disabledSyncForAllDevices() {
        // Uses the service keys, which are serial numbers, rather than the sorted set.
        dataStorage.setIsSyncEnabled(_deviceServices.keys, false)
    }

    suspend fun readAndUpdatePhoneEarData(): Map<DeviceInfo, Result<Unit>> {
        val readDeviceStates = mutableListOf<DeviceInternal>()
        val results = mutableMapOf<DeviceInfo, Result<Unit>>()

        // Reads the devices one after another. A device that has a service but no entry in the
        // sorted set is read, but it is left out of both the proposal and the results.
        _deviceServices.forEach { (serialNumber, deviceService) ->
            val healthDeviceResult = readHealthDeviceState(
                serialNumber = serialNumber,
                service = deviceService
            )
            _sortedDevices.bySerial(serialNumber)?.let {
                val deviceInternal = it.copy(
                    isPhoneEar = healthDeviceResult.successOrNull?.result?.isPhoneEar == true,
                    isConnected = healthDeviceResult.successOrNull?.result?.isConnected == true
                )
                readDeviceStates.add(deviceInternal)
                results[deviceInternal.deviceInfo] =
                    healthDeviceResult.map { }
            }
        }

        updateDevicesIfNeeded(readDeviceStates)

        // After updateDevicesIfNeeded, every element of the set is one of the proposal entries,
        // and each of those has a result, so getValue finds every key.
        return _sortedDevices.associate { it.deviceInfo to results.getValue(it.deviceInfo) }
    }

    suspend fun storeCurrentDevices() {
        devicesInfo.forEach { Log.d("DeviceManager", "[DeviceManager] $it") }
        // The UNKNOWN_DEVICE entry is saved on every call, ahead of the real devices.
        dataStorage.saveDevice(UNKNOWN_DEVICE)
        dataStorage.saveDevices(devicesInfo.toSet())
    }

    private suspend fun readHealthDeviceState(
        serialNumber: String,
        service: DeviceDataService
    ): Result<HealthDeviceState> {
        return try {
            // Only DeviceCommunicationException is turned into a failure result; any other
            // exception from the read propagates to the caller.
            val isPhoneEarFlag = service.readPhoneEarSide().isPhoneEarSide
            Log.d(
                "DeviceManager",
                "[DeviceManager] isPhoneEarFlag read Success for $serialNumber, PhoneEar = $isPhoneEarFlag"
            )
            // isConnected is true whenever the read succeeds.
            Result.Success(
                HealthDeviceState(
                    isConnected = true,
                    isPhoneEar = isPhoneEarFlag
                )
            )
        } catch (e: DeviceCommunicationException) {
            Log.e("DeviceManager", "[DeviceManager] isPhoneEarFlag read Failed for $serialNumber")
            e.toFailureResult()
        }
    }

    companion object {
        const val UNKNOWN_DEVICE = "UNKNOWN"
    }

    private suspend fun updateDevicesIfNeeded(
        proposal: List<DeviceInternal>
    ) {
        // Set minus list keeps the set elements that have no equal in the proposal. For example,
        // with set {A connected, B disconnected} and proposal {A connected, B connected}, the
        // difference is {B disconnected}, which is non-empty, so the set is replaced, published
        // and stored. Identical contents skip all three steps. Devices missing from the proposal
        // also make the difference non-empty and are dropped.
        if ((_sortedDevices - proposal).isNotEmpty()) {
            _sortedDevices.apply {
                clear()
                addAll(proposal)
            }
            resetDevicesToObservable()
            Log.d("DeviceManager", "[DeviceManager] Devices ordered list:")
            storeCurrentDevices()
        }
    }

    fun setDeviceServices(inputServices: Map<String, DeviceDataService>) {
        _deviceServices.clear()
        _deviceServices.putAll(inputServices)
    }

    /**
     * Replaces the set without publishing or storing it; entries with the same connected flag,
     * phone-ear flag and serial collapse into one.
     */
    fun setSortedDevices(inputDevices: List<DeviceInternal>) {
        _sortedDevices.clear()
        _sortedDevices.addAll(inputDevices)
    }

    fun getDisconnectedDevices(): List<DeviceInfo> =
        _sortedDevices.filterNot { it.isConnected }.map { it.deviceInfo }

    fun dispose() {
        connectionNotifier.unregisterAllConnectionObservers()
    }
}
