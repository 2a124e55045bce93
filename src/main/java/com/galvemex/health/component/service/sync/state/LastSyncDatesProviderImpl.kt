package com.galvemex.health.component.service.sync.state

import android.os.Handler
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.getDate
import com.galvemex.health.utils.observable.FlowObservable
import com.galvemex.health.utils.observable.Observable
import kotlinx.coroutines.flow.map
import org.threeten.bp.Instant
import java.util.Date

/**
 * A LastSyncDatesProvider that reads the last sync dates from a DataStorage.
 * @param handler A Handler on the thread or Looper on which changes to the state will be handled.
 * @param dataStorage The DataStorage to read the last sync dates from.
 * @param devices The set of devices to cover by this provider instance.
 */
internal class LastSyncDatesProviderImpl(
    handler: Handler,
    dataStorage: DataStorage,
    private val devices: Set<DeviceInfo>,
): LastSyncDatesProvider {
    /**
     * The last sync dates of the covered devices.
     */
    override val lastSyncDates: Observable<Map<DeviceInfo, Date?>>

    init {
        // Storage is queried by serial number, so the devices are reduced to their set of serials.
        // Devices that share a serial share one query key.
        val deviceSerialNumbers = devices.map { it.serialNumber }.toSet()
        // The current dates are read once, synchronously, so the observable holds a value before
        // the flow first emits.
        val initialLastSyncDates = mapLastSyncDates(dataStorage.getDevicesLastSyncDate(deviceSerialNumbers))
        val flow = dataStorage
            .getDevicesLastSyncDateFlow(deviceSerialNumbers)
            .map(this::mapLastSyncDates)
        lastSyncDates = FlowObservable(initialLastSyncDates, handler, flow)
    }

    /**
     * Maps the last sync dates from the DataStorage to the DeviceInfos.
     * Serial numbers that match none of the devices are skipped.
     * @param value The list of serial numbers and last sync dates from the DataStorage.
     * @return The map of DeviceInfos to last sync dates.
     */
    fun mapLastSyncDates(value: List<Pair<String, Instant>>): Map<DeviceInfo, Date?> {
        // A device with no stored entry is left out of the map rather than mapped to null. If a
        // serial comes back twice, toMap keeps the later pair. If several devices share a serial,
        // the first one in the set's iteration order gets the date.
        return value
            .mapNotNull { (serialNumber, lastSyncDate) ->
                val device = devices.firstOrNull { it.serialNumber == serialNumber }
                return@mapNotNull if (device != null) {
                    Pair(device, lastSyncDate.let(Instant::getDate))
                } else {
                    null
                }
            }
            .toMap()
    }
}
