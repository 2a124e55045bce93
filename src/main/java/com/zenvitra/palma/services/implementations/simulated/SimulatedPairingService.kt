/*
 * Simulates device discovery and pairing without hardware. At construction it loads a device list
 * from an XML resource. Discovery replays that list on a timer thread, and pairing marks each
 * device of a chosen group as paired or failed, with random failures when enabled. `_serviceState`
 * gates the calls: `startDiscovery` runs only from IDLE, `startPairing` and `retryPairing` stop
 * discovery first, and `retryPairing` reuses the group that `startPairing` stored. Results reach
 * callers through StateFlows, which keep only their latest value.
 */
package com.zenvitra.palma.services.implementations.simulated

import com.zenvitra.palma.models.DiscoveredGroup
import com.zenvitra.palma.models.Group
import com.zenvitra.palma.models.InternalDevice
import com.zenvitra.palma.models.InternalDiscoveredDevice
import com.zenvitra.palma.models.InternalDiscoveredDeviceState
import com.zenvitra.palma.R
import com.zenvitra.palma.services.ServiceRepository
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.PairingService
import com.zenvitra.palma.services.interfaces.enums.PairingDoneReturnToScreen
import com.zenvitra.palma.services.interfaces.enums.PairingServiceState
import com.zenvitra.palma.services.interfaces.events.PairingErrorEventData
import com.zenvitra.palma.services.interfaces.helpers.SimulatedPairingServiceHelper
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.services.pairing.PairingFailureReason
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.xmlpull.v1.XmlPullParser

class SimulatedPairingService(useRandomSuccess: Boolean? = null) : BaseService(), PairingService, SimulatedPairingServiceHelper {
    companion object {
        private const val TAG = "SimulatedPairingService"
    }
    @Volatile
    private var _abortDiscoverySimulation: Boolean = false

    override var groupToPair: DiscoveredGroup? = null
    /**
     * When true, `startPairing` fails devices whose random draw is below 10 of 100, and
     * `retryPairing` fails those below 25 of 100.
     */
    override var useRandomSuccess: Boolean = false

    private val _serviceState = MutableStateFlow(PairingServiceState.IDLE)
    override val serviceState: StateFlow<PairingServiceState> = _serviceState.asStateFlow()

    private val _onDeviceDiscovered = MutableStateFlow<InternalDiscoveredDevice?>(null)
    override val onDeviceDiscovered: StateFlow<InternalDiscoveredDevice?> = _onDeviceDiscovered.asStateFlow()

    private val _onDiscoveryDeviceDisappeared = MutableStateFlow<InternalDiscoveredDevice?>(null)
    override val onDiscoveryDeviceDisappeared: StateFlow<InternalDiscoveredDevice?> = _onDiscoveryDeviceDisappeared.asStateFlow()

    private val _onDiscoveredDeviceButtonPressed = MutableStateFlow<InternalDiscoveredDevice?>(null)
    override val onDiscoveredDeviceButtonPressed: StateFlow<InternalDiscoveredDevice?> = _onDiscoveredDeviceButtonPressed.asStateFlow()

    private val _onDevicePaired = MutableStateFlow<String?>(null)
    override val onDevicePaired: StateFlow<String?> = _onDevicePaired.asStateFlow()

    private val _onDevicePairingFailed = MutableStateFlow<PairingErrorEventData?>(null)
    override val onDevicePairingFailed: StateFlow<PairingErrorEventData?> = _onDevicePairingFailed.asStateFlow()

    override var pairingDoneReturnTo: PairingDoneReturnToScreen = PairingDoneReturnToScreen.HOME

    /**
     * Filled once by `loadSimulatedData`, and later iterated by the discovery timer thread. It
     * must be initialized before the init block runs, because loading adds to it.
     */
    override var devices: MutableList<InternalDiscoveredDevice> = mutableListOf()

    init {
        // An explicit constructor argument wins, and null falls back to the boolean resource.
        this.useRandomSuccess = useRandomSuccess ?: ServiceRepository.shared.appContext.resources.getBoolean(R.bool.useRandomSuccess)

        loadSimulatedData()
    }

    /**
     * Walks the XML events. For each `device` element, it copies the text of child tags whose
     * names are keys of the map, then builds one device from the map with `fromMap`.
     */
    private fun loadSimulatedData() {
        val parser = ServiceRepository.shared.appContext.resources.getXml(R.xml.simulation_data)

        val map = InternalDiscoveredDevice.createMap()

        try {
            while (parser.eventType != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "device") {
                    parser.next()
                    while (parser.eventType != XmlPullParser.END_TAG && parser.name != "device") {
                        for (key: String in map.keys) {
                            if (key == parser.name) {
                                // `nextText` leaves the parser on this child's end tag, and the
                                // `next()` below steps past it.
                                val sourceText = parser.nextText()
                                map[key] = sourceText
                            }
                        }

                        parser.next()
                    }

                    devices.add(InternalDiscoveredDevice.fromMap(map))
                }
                parser.next()
            }
        }
        catch (e: Exception) {
            // A parse error is logged and swallowed, so devices added before the error stay in the
            // list.
            ServiceRepository.shared.logger.info(TAG, "Loading simulated data failed: ${e.message}")
        }
        finally {
            // Closes the parser whether parsing finished or threw.
            parser.close()
        }
    }

    /**
     * Works only from IDLE. After a 500 ms delay, a timer thread publishes each device 100 ms
     * apart; for example, with three devices they appear at about 500, 600 and 700 ms. The state
     * stays IN_DISCOVERY after the list is exhausted, until `stopDiscovery` is called.
     */
    override fun startDiscovery() {
        if (serviceState.value != PairingServiceState.IDLE) {
            return
        }

        // Clears the previous run's last device so collectors do not see it again as a new
        // discovery.
        _onDeviceDiscovered.value = null

        ServiceRepository.shared.logger.info(TAG,"Simulated Discovery started")
        // Reset before scheduling, otherwise an earlier stop would end this run at once.
        _abortDiscoverySimulation = false
        _serviceState.value = PairingServiceState.IN_DISCOVERY

        val timer = Timer("startDiscovery", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                for (device in devices) {
                    // the abort flag stops the loop
                    if (_abortDiscoverySimulation) {
                        break
                    }

                    // A StateFlow conflates values, so a slow collector may see only the latest
                    // device, and emitting a value equal to the current one does not notify
                    // collectors.
                    _onDeviceDiscovered.value = device

                    TimeUnit.MILLISECONDS.sleep(100)
                }
                // Cancelling after the single task lets the timer's non-daemon thread end.
                timer.cancel()
            }
        }, 500)
    }

    /**
     * A no-op unless discovery is running, which lets the pairing methods call it unconditionally.
     */
    override fun stopDiscovery() {
        if (serviceState.value != PairingServiceState.IN_DISCOVERY) {
            return
        }

        // The timer loop checks this flag before each emission, so no further devices are
        // published once it is seen.
        _abortDiscoverySimulation = true
        _serviceState.value = PairingServiceState.IDLE
    }

    /**
     * Marks every device of the group IN_PAIRING, then after 1 s settles them one by one on a
     * timer thread, pausing 500 to 999 ms after each. The state stays IN_PAIRING when the run
     * ends.
     */
    override fun startPairing(group: DiscoveredGroup) {
        stopDiscovery()

        // Clears the last paired serial so that a serial from an earlier run is emitted as a new
        // value.
        _onDevicePaired.value = null

        ServiceRepository.shared.logger.info(TAG,"Pairing started")

        groupToPair = group

        groupToPair?.devices?.forEach { it.deviceState = InternalDiscoveredDeviceState.IN_PAIRING }

        _serviceState.value = PairingServiceState.IN_PAIRING

        val timer = Timer("startPairing", false)
        timer.schedule(object : TimerTask() {
            override fun run() {

                ServiceRepository.shared.logger.info(TAG,"${Thread.currentThread().id} -- ${ServiceRepository.shared.uiHandler.looper.thread.id}")
                groupToPair?.devices?.forEach {
                    if (useRandomSuccess) {
                        // The draw is 0 to 99, so values 0 to 9 fail; for example, 7 gives
                        // PAIRING_ERROR and 10 gives PAIRED.
                        val randomNumber = Random.nextLong(0, 100)
                        if (randomNumber < 10) {
                            it.deviceState =
                                InternalDiscoveredDeviceState.PAIRING_ERROR
                            // `tryEmit` on a MutableStateFlow always succeeds and acts like
                            // assigning `value`.
                            _onDevicePairingFailed.tryEmit(
                                PairingErrorEventData(
                                    it.serialNumber,
                                    PairingFailureReason.CONNECTION_FAILED
                                )
                            )
                        } else {
                            it.deviceState = InternalDiscoveredDeviceState.PAIRED
                            _onDevicePaired.tryEmit(it.serialNumber)
                        }
                    }
                    else {
                        it.deviceState = InternalDiscoveredDeviceState.PAIRED
                        _onDevicePaired.tryEmit(it.serialNumber)
                    }

                    ServiceRepository.shared.logger.info(TAG,"Device pairing event : ${it.serialNumber}")
                    val sleep = Random.nextLong(500, 1000)
                    TimeUnit.MILLISECONDS.sleep(sleep)
                }

                ServiceRepository.shared.logger.info(TAG,"Count of paired devices : ${groupToPair?.devices?.count { it.deviceState == InternalDiscoveredDeviceState.PAIRED }}")
                timer.cancel()
            }
        }, 1000)
    }

    /**
     * Re-runs pairing only for devices of the stored group that are not PAIRED, with a 25 of 100
     * failure chance. If `startPairing` never ran, `groupToPair` is null and only the state
     * changes.
     */
    override fun retryPairing() {
        stopDiscovery()

        ServiceRepository.shared.logger.info(TAG,"Retry Pairing started")

        groupToPair?.devices?.filter { it.deviceState != InternalDiscoveredDeviceState.PAIRED }?.forEach { it.deviceState = InternalDiscoveredDeviceState.IN_PAIRING }

        _serviceState.value = PairingServiceState.IN_PAIRING

        val timer = Timer("startPairing", false)
        timer.schedule(object : TimerTask() {
            override fun run() {
                // The filter runs when the task starts, so only devices still unpaired after the 1
                // s delay are processed.
                groupToPair?.devices?.filter { it.deviceState != InternalDiscoveredDeviceState.PAIRED }?.forEach {
                    if (useRandomSuccess) {
                        val randomNumber = Random.nextLong(0, 100)
                        if (randomNumber < 25) {
                            it.deviceState =
                                InternalDiscoveredDeviceState.PAIRING_ERROR
                            _onDevicePairingFailed.tryEmit(
                                PairingErrorEventData(
                                    it.serialNumber,
                                    PairingFailureReason.CONNECTION_FAILED
                                )
                            )
                        } else {
                            it.deviceState = InternalDiscoveredDeviceState.PAIRED
                            _onDevicePaired.tryEmit(it.serialNumber)
                        }
                    }
                    else {
                        it.deviceState = InternalDiscoveredDeviceState.PAIRED
                        _onDevicePaired.tryEmit(it.serialNumber)
                    }

                    ServiceRepository.shared.logger.info(TAG,"Device pairing event : ${it.serialNumber}")
                    val sleep = Random.nextLong(500, 1000)
                    TimeUnit.MILLISECONDS.sleep(sleep)

                }
                timer.cancel()
            }
        }, 1000)
    }

    /**
     * Only switches the state to IDLE. A pairing task that is already scheduled keeps running and
     * keeps updating device states.
     */
    override fun stopPairing() {
        if (serviceState.value != PairingServiceState.IN_PAIRING) {
            return
        }

        _serviceState.value = PairingServiceState.IDLE
    }

    override fun unpairDevice(device: InternalDevice) {
    }

    override suspend fun removeAllPairedDevice() {
    }

    /**
     * Builds a group whose id comes from the first device only, adds every device, marks them all
     * PAIRED, and hands the group to `deviceGroupService` under the name "My Devices". An empty
     * list throws IndexOutOfBoundsException at `get(0)`.
     */
    @Throws(SMException::class)
    override fun pairSimDevices(devices: List<InternalDiscoveredDevice>): Group {
        val discoveredGroup = DiscoveredGroup(devices.get(0).binauralGroupId)
        for (discoveredDev in devices) {
            discoveredGroup.addNewDevice(discoveredDev)
        }
        for (discoveredDev in devices) {
            discoveredDev.deviceState = InternalDiscoveredDeviceState.PAIRED
        }

        return ServiceRepository.shared.deviceGroupService.createNewGroup(discoveredGroup, "My Devices")
    }

}
