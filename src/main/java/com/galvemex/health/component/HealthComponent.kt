/*
 * Builds and wires the health stack around one Android Handler: a data storage, a DeviceManager, a
 * DataCoordinator, a sync service and a health service, sharing that storage, one
 * supported-features handler and a handler-backed coroutine scope. Construction order matters
 * because later objects take earlier ones, for example the health service takes the sync service
 * as its sync controller. Afterwards the component resyncs sequence numbers when health logs are
 * deleted, and dispose tears down the health service, device manager, observer registration and
 * scope in that order.
 */
package com.galvemex.health.component

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import com.galvemex.health.analytics.AnalyticsLogger
import com.galvemex.health.component.service.HealthService
import com.galvemex.health.component.service.HealthServiceDelegate
import com.galvemex.health.component.service.HealthServiceEventListener
import com.galvemex.health.component.service.HealthServiceInternal
import com.galvemex.health.component.service.HealthServiceInternalImpl
import com.galvemex.health.component.service.live.LiveValueManagerImpl
import com.galvemex.health.component.service.sync.DataSyncService
import com.galvemex.health.component.service.sync.DataSyncServiceInternal
import com.galvemex.health.component.service.sync.DataSyncServiceInternalImpl
import com.galvemex.health.component.service.sync.state.LastSyncDatesProviderImpl
import com.galvemex.health.component.service.sync.state.SharedSyncProgressStateManager
import com.galvemex.health.component.service.sync.state.SharedSyncSettingsManager
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.db.HealthDatabaseHelper
import com.galvemex.health.db.transaction.TransactionExecutorImpl
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.features.DefaultSupportedObjectsExtractor
import com.galvemex.health.features.HealthInfoAccess
import com.galvemex.health.features.InfoRepository
import com.galvemex.health.features.InfoRepositoryImpl
import com.galvemex.health.features.LiveFeaturesRequiredObjectsProvider
import com.galvemex.health.features.LogFeaturesRequiredObjectsProvider
import com.galvemex.health.features.SupportedFeaturesFilter
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.features.SupportedObjectsExtractor
import com.galvemex.health.features.SyncFeaturesRequiredObjectsProvider
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.storage.DataStorageImpl
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.storage.repository.HealthLogCacheStateRepositoryImpl
import com.galvemex.mobilecore.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.coroutines.CoroutineContext

class HealthComponent(
    private val context: Context,
    private val handler: Handler,
    devices: Set<Device>,
    infoAccess: HealthInfoAccess,
    private val analyticsLogger: AnalyticsLogger,
    private var connectionManager: DeviceConnectionManager? = null
) : HealthServiceEventListener, CoroutineScope, Disposable {
    /**
     * All coroutines of this scope run on the thread of the given Handler; the name only labels
     * the dispatcher.
     */
    private val dispatcher: HandlerDispatcher = handler.asCoroutineDispatcher(HEALTH_DISPATCHER_NAME)
    /**
     * One Job is shared by coroutines launched from this scope and DeviceManager's parent context.
     */
    override val coroutineContext: CoroutineContext = dispatcher + SupervisorJob()

    private val deviceManager: DeviceManager
    private val dataSyncServiceInternal: DataSyncServiceInternal
    private val healthServiceInternal: HealthServiceInternal

    /**
     * Plants a Timber DebugTree only on a false-to-true change, so setting true repeatedly does
     * not plant duplicate trees.
     */
    var isLoggingEnabled: Boolean = false
        set(value) {
            // Computed before the field is overwritten because it compares the new value with the
            // old one; the field must then be set before initLogger, which reads it.
            val plant = value && !field
            field = value
            if (plant) initLogger()
        }

    /**
     * Becomes true only at the end of dispose.
     */
    override var disposed: Boolean = false
        private set

    init {
        Log.d(TAG, "HealthComponent(hash=${hashCode()}) initialization...")
        initLogger()

        // One storage instance is handed to the device manager, coordinator, sync service and
        // last-sync-dates provider.
        val healthDataStorage = getHealthDataStorage()

        // Receives this scope's coroutineContext, so its coroutines are cancelled together with
        // the component's in dispose.
        deviceManager =
            DeviceManager(
                handler = handler,
                coroutineContext = coroutineContext,
                devices = devices,
                dataStorage = healthDataStorage,
                stateProvider = connectionManager
            )
        // Device info is read into a set once here, so the last-sync-dates provider is given the
        // devices present at construction.
        val devicesInfo = deviceManager.devicesInfo.toSet()

        // Only when a connection manager was supplied; dispose undoes this registration.
        connectionManager?.registerObserver(deviceManager)

        val healthLogCacheStateManager = getHealthLogCacheStateManager()
        // A single features handler is shared by the coordinator, sync service, health service and
        // live value manager.
        val supportedFeaturesHandler = getSupportedFeaturesHandler(infoAccess, deviceManager)

        val reader = DataCoordinator(
            dataStorage = healthDataStorage,
            deviceManager = deviceManager,
            logCacheStateManager = healthLogCacheStateManager,
            supportedFeaturesHandler = supportedFeaturesHandler,
        )

        // The same settings manager goes to both the sync service and the health service.
        val syncSettingsManager = SharedSyncSettingsManager.getInstance(handler, healthDataStorage)
        dataSyncServiceInternal =
            DataSyncServiceInternalImpl(
                dispatcher = dispatcher,
                dataStorage = healthDataStorage,
                deviceManager = deviceManager,
                syncSettingsManager = syncSettingsManager,
                syncProgressStateManager = SharedSyncProgressStateManager.getInstance(handler),
                lastSyncDatesProvider =
                    LastSyncDatesProviderImpl(
                        handler = handler,
                        dataStorage = healthDataStorage,
                        devices = devicesInfo
                    ),
                supportedFeaturesHandler = supportedFeaturesHandler,
                logCacheStateManager = healthLogCacheStateManager,
            )

        // Built after the sync service because it takes it as syncController.
        healthServiceInternal =
            HealthServiceInternalImpl(
                dispatcher = dispatcher,
                coordinator = reader,
                syncSettingsManager = syncSettingsManager,
                supportedFeaturesHandler = supportedFeaturesHandler,
                healthServiceDelegate = HealthServiceDelegate.create(deviceManager, reader),
                liveValueManager =
                    LiveValueManagerImpl(
                        dataCoordinator = reader,
                        coroutineDispatcher = dispatcher,
                        deviceManager = deviceManager,
                        supportedFeaturesHandler = supportedFeaturesHandler
                    ),
                deviceManager = deviceManager,
                syncController = dataSyncServiceInternal
            )
        // Registration lets onHealthLogsDeleted be called for this component.
        healthServiceInternal.addEventListener(this)

        // Dispatched to the handler thread rather than run inline in the constructor.
        launch {
            deviceManager.readAndUpdatePhoneEarData()
        }
    }

    /**
     * Launched on this scope, so a resync still pending when dispose runs is cancelled.
     */
    override fun onHealthLogsDeleted() {
        launch {
            dataSyncServiceInternal.syncSeqNumbersAndSetAsCurrent()
        }
    }

    /**
     * The health service is disposed before the device manager it uses, the observer is
     * unregistered and the reference dropped, and the shared job is cancelled last before the flag
     * is set.
     */
    override fun dispose() {
        healthServiceInternal.dispose()
        deviceManager.dispose()
        connectionManager?.unregisterObserver(deviceManager)
        connectionManager = null
        coroutineContext.cancel()
        disposed = true
    }

    /**
     * Exposes the internal implementation through its public interface type; each read returns the
     * same instance.
     */
    val healthService: HealthService
        get() = healthServiceInternal

    val dataSyncService: DataSyncService
        get() = dataSyncServiceInternal

    // region - Logger initialization
    private fun initLogger() {
        // Checks the field, so it plants nothing while logging is disabled.
        if (isLoggingEnabled) {
            Timber.plant(Timber.DebugTree())
        }
    }
    // endregion

    // region - Data Reader initialization
    private fun getHealthDataStorage(): DataStorage {
        val healthDatabase = HealthDatabaseHelper.getHealthDatabase(context)
        return DataStorageImpl(
            getSettingsSharedPreferences(),
            healthDatabase,
            TransactionExecutorImpl(healthDatabase)
        )
    }

    /**
     * Fetches the database through the helper again and wraps its cache-state DAO in a repository.
     */
    private fun getHealthLogCacheStateManager(): HealthLogCacheStateManager =
        HealthLogCacheStateManager(
            HealthLogCacheStateRepositoryImpl(
                HealthDatabaseHelper.getHealthDatabase(context).healthLogCacheStateDao()
            )
        )

    /**
     * MODE_PRIVATE limits access to the calling app, under the name in HEALTH_PREFERENCES_NAME.
     */
    private fun getSettingsSharedPreferences(): SharedPreferences =
        context.getSharedPreferences(HEALTH_PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Builds three filters for logs, live values and sync that share one object extractor and
     * differ only in the required-objects provider.
     */
    private fun getSupportedFeaturesHandler(
        dbAccess: HealthInfoAccess,
        deviceManager: DeviceManager
    ): SupportedFeaturesHandler {
        val infoRepository: InfoRepository = InfoRepositoryImpl(dbAccess)
        val supportedObjectsExtractor: SupportedObjectsExtractor =
            DefaultSupportedObjectsExtractor(infoRepository)

        val logsSupportedFeaturesFilter =
            SupportedFeaturesFilter(
                supportedObjectsExtractor,
                LogFeaturesRequiredObjectsProvider()
            )
        val liveSupportedFeaturesFilter =
            SupportedFeaturesFilter(
                supportedObjectsExtractor,
                LiveFeaturesRequiredObjectsProvider()
            )
        val syncSupportedFeaturesFilter =
            SupportedFeaturesFilter(
                supportedObjectsExtractor,
                SyncFeaturesRequiredObjectsProvider()
            )

        return SupportedFeaturesHandler(
            handler = handler,
            deviceManager = deviceManager,
            supportedLogFeaturesFilter = logsSupportedFeaturesFilter,
            supportedLiveFeaturesFilter = liveSupportedFeaturesFilter,
            supportedSyncFeaturesFilter = syncSupportedFeaturesFilter
        )
    }
    // endregion
}
