/*
 * Gives callers one object for health data by pairing a reader and a writer. Most interface
 * members are forwarded by Kotlin class delegation: the reader serves the read interfaces, and the
 * writer serves the write and live heart rate interfaces. The remaining operations are explicit
 * one-line forwards to whichever side owns them. Only the profile push uses both sides, reading
 * first and then writing.
 */
package com.galvemex.health.data

import com.galvemex.health.MetricType
import com.galvemex.health.component.service.live.HeartRateLiveMeasurementsManagerInternal
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.reader.DataReader
import com.galvemex.health.data.reader.DataReaderImpl
import com.galvemex.health.data.writer.DataWriter
import com.galvemex.health.data.writer.DataWriterImpl
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.Source
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.datetime.Interval

/** The data coordinator handles data read and write requests. */
internal class DataCoordinator(
    private val dataReader: DataReader,
    private val dataWriter: DataWriter
) : HealthLogReader by dataReader, DeviceLiveValueReader by dataReader, HealthProfileReader by dataReader,
    HealthProfileWriter by dataWriter, HeartRateLiveMeasurementsManagerInternal by dataWriter,
    HeartRateWriter by dataWriter,  LegacyHealthRecordsManager by dataWriter , BootCycleReader by dataReader{
    /**
     * Builds both sides over the same storage, device manager and cache state manager, so reads
     * see what writes changed. Only the reader gets the supported features handler.
     */
    internal constructor(
        dataStorage: DataStorage,
        deviceManager: DeviceManager,
        logCacheStateManager: HealthLogCacheStateManager,
        supportedFeaturesHandler: SupportedFeaturesHandler
    ) : this(
        DataReaderImpl(dataStorage, deviceManager, logCacheStateManager, supportedFeaturesHandler),
        DataWriterImpl(dataStorage, deviceManager, logCacheStateManager)
    )

    suspend fun sendCurrentHealthProfileToDevices() {
        // The reader's current dated profile is unwrapped to its profile. When none is stored, the
        // writer is still called, with null, rather than skipped.
        dataWriter.sendHealthProfileToDevices(dataReader.getCurrentHealthProfile()?.profile)
    }

    suspend fun <T : HealthValue<T>> saveHealthLog(
        source: Source,
        interval: Interval,
        metricType: MetricType,
        deviceLogs: Map<DeviceInfo, HealthLog<T>>,
    ) {
        // The type parameter and the per-device map pass through unchanged, so each device's log
        // keeps the metric's value type.
        dataWriter.saveHealthLog(source, interval, metricType, deviceLogs)
    }

    suspend fun getHealthLogMetadata(type: MetricType, interval: Interval): HealthLogMetadata {
        return dataReader.getHealthLogMetadata(type, interval)
    }

    suspend fun deleteHealthLogs() {
        dataWriter.deleteHealthLogs()
    }

    suspend fun getPhoneEarDevices(): List<DeviceInfo> {
        return dataReader.getPhoneEarDevices()
    }

    suspend fun clearAllData() {
        dataWriter.clearAllData()
    }

    suspend fun rebootDevices(): HealthError? {
        return dataWriter.rebootDevices()
    }

    // The cleared flag is read through the reader; setting and clearing go through the writer.
    override suspend fun isLegacyHealthRecordsCleared(): Boolean {
        return dataReader.isLegacyHealthRecordsCleared()
    }

}
