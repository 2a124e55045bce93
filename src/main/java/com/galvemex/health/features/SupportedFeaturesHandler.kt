/*
 * Works out which log, live and sync health features each connected device supports, and publishes
 * the log and live results to observers. Construction takes the device manager's current devices
 * and runs each through the three feature filters. It drops features the config suppresses and
 * caches the results by serial number. It then fills four observables keyed by DeviceInfo: sets
 * for the current product version and sets for the latest one. Afterwards it listens to the device
 * manager and, when new DeviceInfo keys appear, republishes the cached features under them without
 * filtering again. Sync features are only cached and queried, never published.
 */
package com.galvemex.health.features

import android.os.Handler
import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.exception.DeviceNotFoundException
import com.galvemex.health.extensions.productKey
import com.galvemex.health.extensions.productVersion
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.extensions.side
import com.galvemex.health.extensions.toCompSide
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.utils.observable.Observable
import com.galvemex.health.utils.observable.ObserverToken
import com.galvemex.health.utils.observable.RegularObservable
import com.galvemex.mobilecore.Device
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

/**
 * Exactly 23 characters, the longest tag older Android releases accept.
 */
private const val TAG = "SupportedFeaturesHandle"

/**
 * Construction filters features for the devices already connected, so it can throw the same
 * IOException or XmlPullParserException as defineSupportedFeatures.
 */
internal class SupportedFeaturesHandler @Throws(IOException::class, XmlPullParserException::class) constructor(
    handler: Handler,
    deviceManager: DeviceManager,
    private val supportedLogFeaturesFilter: SupportedFeaturesFilter<HealthFeatureLog>,
    private val supportedLiveFeaturesFilter: SupportedFeaturesFilter<HealthFeatureLive>,
    private val supportedSyncFeaturesFilter: SupportedFeaturesFilter<HealthFeatureSync>,
    private val configs: HealthComponentConfig = HealthComponentConfig
) {

    /**
     * Diagnostic text that grows on construction and on every rekey and is never cleared;
     * getDeviceSyncFeatures puts all of it into its exception message.
     */
    private val crashLog = StringBuilder()

    /**
     * DeviceInfo list from the last rekey. It starts empty and defineSupportedFeatures does not
     * fill it, so the first devices emission carrying any device always triggers a rekey.
     */
    private val deviceCache: MutableList<DeviceInfo> = mutableListOf()

    //Map contains pairs of <Serial Number , <supported features>>
    private val logFeaturesCache = mutableMapOf<String, SupportedFeatures<HealthFeatureLog>>()

    //Map contains pairs of <Serial Number , <supported features>>
    private val liveFeaturesCache = mutableMapOf<String, SupportedFeatures<HealthFeatureLive>>()

    //Map contains pairs of <Serial Number , <supported features>>
    private val syncFeaturesCache = mutableMapOf<String, SupportedFeatures<HealthFeatureSync>>()

    /**
     * Each of the four observables is replaced as a whole map on every define or rekey, never
     * patched per device.
     */
    val supportedLogMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>> =
        RegularObservable(
            initialValue = emptyMap(),
            handler = handler
        )
    val supportedLiveMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLive>>> =
        RegularObservable(
            initialValue = emptyMap(),
            handler = handler
        )

    /**
     * Same keys as the two above, but each value is the latest product version set instead of the
     * device's current one.
     */
    val latestAvailableLogMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>> =
        RegularObservable(
            initialValue = emptyMap(),
            handler = handler
        )
    val latestAvailableLiveMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLive>>> =
        RegularObservable(
            initialValue = emptyMap(),
            handler = handler
        )

    private val deviceObserverToken: ObserverToken

    init {
        val connectedDevices = deviceManager.devices
        crashLog.append("SupportedFeaturesHandler initialized with devices = ${connectedDevices.map { it.serialNumber }}. ")
        defineSupportedFeatures(
            devices = connectedDevices
        )

        // Registered only after the caches are filled, because updateFeaturesListKeys reads every
        // emitted serial with getValue, which throws NoSuchElementException for a serial that is
        // not cached.
        deviceObserverToken = deviceManager.devicesObservable.register { connectedDevicesInfo ->
            updateFeaturesListKeys(
                connectedDevicesInfo.map { it.deviceInfo }
            )
        }
    }

    /**
     * These getters return the mutable maps themselves under a read-only type, so callers see
     * later updates rather than a snapshot.
     */
    fun getLiveFeatureCache(): Map<String, SupportedFeatures<HealthFeatureLive>> {
        return liveFeaturesCache
    }

    fun getLogFeatureCache(): Map<String, SupportedFeatures<HealthFeatureLog>> {
        return logFeaturesCache
    }

    fun getSyncFeatureCache(): Map<String, SupportedFeatures<HealthFeatureSync>> {
        return syncFeaturesCache
    }

    /**
     * Recomputes features only for the given devices. Their cache entries are overwritten and
     * other serials keep theirs, but the observables end up holding just these devices.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun defineSupportedFeatures(
        devices: Set<Device>
    ) {
        Log.d(TAG, "[HealthFeatures] Defining device supported features...")

        val logFeatures = HealthFeatureLog.asSet
        val liveFeatures = HealthFeatureLive.asSet
        val syncFeatures = HealthFeatureSync.asSet

        val latestDevicesLogFeatures = mutableMapOf<DeviceInfo, SupportedFeatures<HealthFeatureLog>>()
        val latestDevicesLiveFeatures = mutableMapOf<DeviceInfo, SupportedFeatures<HealthFeatureLive>>()

        devices.forEach { device ->
            val serialNumber = device.serialNumber

            val featuresRequest = FeaturesRequest(
                productKey = device.productKey,
                productVersion = device.productVersion
            )

            // All three filters get the same product key and version; the suppression filter then
            // keeps suppressed features out of every cache and observer.
            val supportedLogFeatures = supportedLogFeaturesFilter
                .getSupportedFeatures(featuresRequest, logFeatures)
                .filter { feature -> !configs.isFeatureSuppressed(feature) }

            val supportedLiveFeatures = supportedLiveFeaturesFilter
                .getSupportedFeatures(featuresRequest, liveFeatures)
                .filter { feature -> !configs.isFeatureSuppressed(feature) }

            val supportedSyncFeatures = supportedSyncFeaturesFilter
                .getSupportedFeatures(featuresRequest, syncFeatures)
                .filter { feature -> !configs.isFeatureSuppressed(feature) }

            // Caches are keyed by serial alone, so two devices with the same serial overwrite each
            // other and the later one in iteration wins.
            logFeaturesCache[serialNumber] = supportedLogFeatures
            liveFeaturesCache[serialNumber] = supportedLiveFeatures
            syncFeaturesCache[serialNumber] = supportedSyncFeatures
            // Keyed as DeviceManager first lists the device; its devices observer rekeys the maps.
            val deviceInfo = DeviceInfo(serialNumber, device.side.toCompSide(), isPhoneEar = false)
            latestDevicesLogFeatures[deviceInfo] = supportedLogFeatures
            latestDevicesLiveFeatures[deviceInfo] = supportedLiveFeatures

            Log.d(TAG, "[HealthFeatures] device = $serialNumber, sync features = ${supportedSyncFeatures.currentProductVersion}")
        }

        // Published once after the loop, so observers get a single update covering all devices
        // instead of one per device.
        supportedLogMetrics.value = supportedFeatures(latestDevicesLogFeatures)
        supportedLiveMetrics.value = supportedFeatures(latestDevicesLiveFeatures)

        latestAvailableLogMetrics.value = latestAvailableFeatures(latestDevicesLogFeatures)
        latestAvailableLiveMetrics.value = latestAvailableFeatures(latestDevicesLiveFeatures)
    }

    private fun updateFeaturesListKeys(deviceInfoList: List<DeviceInfo>) {
        crashLog.append("Updating Feature list device keys: $deviceInfoList. ")
        Log.d(TAG, "[HealthFeatures] Attempting to update DeviceInfo keys...")
        // List subtraction compares by equals. With cache [A, B], an emission [A, B2] where B2
        // differs from B only in side gives [B2] and a rebuild. [A] alone gives an empty list, so
        // nothing is republished.
        val newDeviceList = deviceInfoList - deviceCache
        if (newDeviceList.isNotEmpty()) {
            // Computed only for the log message below.
            val oldDeviceList = deviceCache - deviceInfoList
            Log.d(
                TAG,
                "[HealthFeatures] DeviceInfo was changed, need to update HealthFeatures values keys"
            )
            Log.d(TAG, "[HealthFeatures] from $oldDeviceList to $newDeviceList")
            val latestDevicesFeatureLog = mutableMapOf<DeviceInfo, SupportedFeatures<HealthFeatureLog>>()
            val latestDevicesFeatureLive = mutableMapOf<DeviceInfo, SupportedFeatures<HealthFeatureLive>>()
            // The rebuilt maps hold every emitted DeviceInfo, not only the new ones, each taking
            // the cached features of its serial.
            deviceInfoList.forEach { deviceInfo ->
                val serialNumber = deviceInfo.serialNumber
                latestDevicesFeatureLog[deviceInfo] = logFeaturesCache.getValue(serialNumber)
                latestDevicesFeatureLive[deviceInfo] = liveFeaturesCache.getValue(serialNumber)
            }
            supportedLogMetrics.value = supportedFeatures(latestDevicesFeatureLog)
            supportedLiveMetrics.value = supportedFeatures(latestDevicesFeatureLive)

            latestAvailableLogMetrics.value = latestAvailableFeatures(latestDevicesFeatureLog)
            latestAvailableLiveMetrics.value = latestAvailableFeatures(latestDevicesFeatureLive)

            // Replaced only after publishing, so it matches the keys observers now hold.
            deviceCache.clear()
            deviceCache.addAll(deviceInfoList)
            Log.d(TAG, "[HealthFeatures] DeviceInfo keys of HealthFeatures observable value updated")
        }
    }

    fun isLiveMetricSupportedByDevice(type: MetricType, device: DeviceInfo): Boolean {
        // A serial with no cache entry gives false rather than an error; only the current product
        // version set is consulted.
        return liveFeaturesCache[device.serialNumber]?.currentProductVersion?.containsMetric(type) ?: false
    }

    fun isLiveMetricSupportedByAnyDevice(type: MetricType): Boolean {
        // Scans every cached serial, including ones defined earlier but missing from the latest
        // devices emission.
        return liveFeaturesCache.any { it.value.currentProductVersion.containsMetric(type) }
    }

    fun getDeviceSyncFeatures(device: DeviceInfo): Set<HealthFeatureSync> {
        // Unlike the live checks, a missing serial throws. The serial is prepended to crashLog and
        // the whole sync cache is appended, and these additions stay, so repeated failures keep
        // lengthening later messages.
        return syncFeaturesCache[device.serialNumber]?.currentProductVersion ?: run {
            crashLog.insert(0, "Device ${device.serialNumber} wasn't found in dispatched SupportedFeaturesHandler. ")
            crashLog.append("Get device features failed. Sync feature cache state: ")
            syncFeaturesCache.forEach { feature ->
                crashLog.append("device = ${feature.key}, features = ${feature.value.currentProductVersion}. ")
            }
            throw DeviceNotFoundException(crashLog.toString())
        }
    }

    /**
     * Keeps each key and replaces its SupportedFeatures with the current product version set.
     */
    private fun <T> supportedFeatures(featuresFilter: Map<DeviceInfo, SupportedFeatures<T>>): Map<DeviceInfo, Set<T>> {
        val metricsMap = mutableMapOf<DeviceInfo, Set<T>>()
        featuresFilter.forEach { feature ->
            metricsMap[feature.key] = feature.value.currentProductVersion
        }
        return metricsMap
    }

    /**
     * Same as supportedFeatures but takes each latest product version set.
     */
    private fun <T> latestAvailableFeatures(featuresFilter: Map<DeviceInfo, SupportedFeatures<T>>): Map<DeviceInfo, Set<T>> {
        val metricsMap = mutableMapOf<DeviceInfo, Set<T>>()
        featuresFilter.forEach { feature ->
            metricsMap[feature.key] = feature.value.latestProductVersion
        }
        return metricsMap
    }
}
