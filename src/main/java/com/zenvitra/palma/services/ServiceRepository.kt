/*
 * Holds one process-wide registry that builds each service on first access and caches it, picking
 * simulated or real variants by a simulation flag. The companion's configure creates the single
 * instance with a main-thread handler and a background handler thread, and the init block
 * configures the SDK on that background handler before the constructor returns. Switching the flag
 * through setSimulationMode drops the mode-dependent caches and emits onServicesReinitialized. In
 * simulation mode it also shows a banner whose confirmation leads back through exitDemo. Callers
 * must call configure before reading shared.
 */
package com.zenvitra.palma.services

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.StyleRes

import com.zenvitra.palma.common.EventStateFlow
import com.zenvitra.palma.common.SdkConfigurator
import com.zenvitra.palma.common.extensions.syncCond
import com.zenvitra.palma.common.helpers.NativeControlsHelper
import com.zenvitra.palma.services.implementations.BaseService
import com.zenvitra.palma.services.interfaces.ApplicationSettingsService
import com.zenvitra.palma.services.interfaces.DeviceGroupService
import com.zenvitra.palma.services.interfaces.EncryptionService
import com.zenvitra.palma.services.interfaces.HttpService
import com.zenvitra.palma.services.interfaces.InfoTipService
import com.zenvitra.palma.services.interfaces.MonitoringService
import com.zenvitra.palma.services.interfaces.OpenLinksService
import com.zenvitra.palma.services.interfaces.PairingService
import com.zenvitra.palma.services.interfaces.RemoteSupportService
import com.zenvitra.palma.services.interfaces.RidService
import com.zenvitra.palma.services.interfaces.SnackBarService
import com.zenvitra.palma.services.interfaces.StorageService
import com.zenvitra.palma.services.interfaces.SystemStatusService
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.requiredinterface.Logger

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.asStateFlow

/**
 * A trivial implementation of a Service Locator / Registry pattern to get direct access to the available services.
 *
 * Services are created upon first access and cached. When switching between real and Simulation Mode the SDK-backed
 * services are shut down and then recreated again on first access.
 */
class ServiceRepository(
    var logger: Logger,
    private val _uiHandler: Handler,
    private val _asyncHandler: Handler,
    private val _exitDemoDialogStyle: Int,
    val appContext: Context,
    val onExitDemo: () -> Unit
) {
    companion object {
        /**
         * Set once by configure and never cleared here, so every later read of shared returns this
         * same instance.
         */
        private var sharedInstance: ServiceRepository? = null

        val isInitialized: Boolean
            get() = sharedInstance != null

        /**
         * Reading this before configure throws an SMException with an InvalidState reason instead
         * of returning null.
         */
        val shared: ServiceRepository
            get() = sharedInstance ?: throw SMException(
                SMError.InvalidRequest(InvalidRequestReason.InvalidState("The PalmaServiceRepository must be initialized before its usage."))
            )

        /**
         * Configures and initializes the shared Service Repository. This call is required before [shared] can be used.
         */
        fun configure(
            logger: Logger?,
            appContext: Context,
            @StyleRes exitDemoDialogStyle: Int,
            onExitDemo: () -> Unit
        ) {
            // Later configure calls are ignored entirely, so a second logger, context or callback
            // passed afterwards never takes effect.
            if (sharedInstance == null) {
                // The thread is started first because its looper only exists after start, and the
                // async Handler below is bound to that looper.
                val handlerThread = HandlerThread("Palma async handler thread").apply { start() }

                sharedInstance =
                    ServiceRepository(
                        logger!!,
                        Handler(Looper.getMainLooper()),
                        Handler(handlerThread.looper),
                        exitDemoDialogStyle,
                        appContext,
                        onExitDemo
                    )
            }
        }
    }

    /**
     * Filled in the init block and used there to run configureSdk.
     */
    private var sdkConfig: SdkConfigurator? = null

    /**
     * Each cache stays null until its getter first runs, and shutdownServices resets the
     * mode-dependent ones to null.
     */
    private var _pairingService: PairingService? = null
    private var _systemStatusService: SystemStatusService? = null
    private var _deviceGroupService: DeviceGroupService? = null
    private var _storageService: StorageService? = null
    private var _monitoringService: MonitoringService? = null
    private var _snackBarService: SnackBarService? = null
    private var _ridService: RidService? = null
    private var _remoteSupportService: RemoteSupportService? = null
    private var _infoTipsService: InfoTipService? = null
    private var _openLinkService: OpenLinksService? = null
    private var _applicationSettingsService: ApplicationSettingsService? = null
    private var _encryptionService: EncryptionService? = null
    private var _httpService: HttpService? = null

    /**
     * Read by the getters at creation time, so a cached instance keeps the mode that was current
     * when it was built.
     */
    private var _isInSimulationMode = false

    /**
     * Kept private and exposed read-only below, so only shutdownServices can signal that the
     * cached services were replaced.
     */
    private val _onServicesReinitialized = EventStateFlow()
    val onServicesReinitialized = _onServicesReinitialized.asStateFlow()

    val asyncHandler: Handler
        get() = _asyncHandler

    val uiHandler: Handler
        get() = _uiHandler

    /**
     * Creates the service from the current flag on first read and returns the cached one after
     * that; for example, after setSimulationMode(true) the next read calls
     * getPairingService(true).
     */
    val pairingService: PairingService
        get() {
            if (_pairingService == null) {
                _pairingService = ServiceFactory.getPairingService(_isInSimulationMode)
            }

            return _pairingService!!
        }

    val systemStatusService: SystemStatusService
        get() {
            if (_systemStatusService == null) {
                _systemStatusService = ServiceFactory.getSystemStatusService(_isInSimulationMode)
            }

            return _systemStatusService!!
        }

    val deviceGroupService: DeviceGroupService
        get() {
            if (_deviceGroupService == null) {
                _deviceGroupService = ServiceFactory.getDeviceGroupService(_isInSimulationMode)
            }

            return _deviceGroupService!!
        }

    val storageService: StorageService
        get() {
            if (_storageService == null) {
                _storageService = ServiceFactory.getStorageService(_isInSimulationMode)
            }

            return _storageService!!
        }

    val monitoringService: MonitoringService
        get() {
            if (_monitoringService == null) {
                _monitoringService = ServiceFactory.getMonitoringService(_isInSimulationMode)
            }

            return _monitoringService!!
        }

    /**
     * Built without the simulation flag and never dropped by shutdownServices, so one instance
     * serves both modes and can carry the simulation banner.
     */
    val snackBarService: SnackBarService
        get() {
            if (_snackBarService == null) {
                _snackBarService = ServiceFactory.getSnackBarService()
            }

            return _snackBarService!!
        }

    val ridService: RidService
        get() {
            if (_ridService == null) {
                _ridService = ServiceFactory.getRidService(_isInSimulationMode)
            }

            return _ridService!!
        }

    val remoteSupportService: RemoteSupportService
        get() {
            if (_remoteSupportService == null) {
                _remoteSupportService = ServiceFactory.getRemoteSupportService(_isInSimulationMode)
            }

            return _remoteSupportService!!
        }

    val infoTipsService: InfoTipService
        get() {
            if (_infoTipsService == null) {
                _infoTipsService = ServiceFactory.getInfoTipsService()
            }

            return _infoTipsService!!
        }

    val openLinkService: OpenLinksService
        get() {
            if (_openLinkService == null) {
                _openLinkService = ServiceFactory.getOpenLinkService(_isInSimulationMode)
            }

            return _openLinkService!!
        }

    val applicationSettingsService: ApplicationSettingsService
        get() {
            if (_applicationSettingsService == null) {
                _applicationSettingsService = ServiceFactory.getApplicationSettingsService(_isInSimulationMode)
            }

            return _applicationSettingsService!!
        }

    val encryptionService: EncryptionService
        get() {
            if (_encryptionService == null) {
                _encryptionService = ServiceFactory.getEncryptionService()
            }

            return _encryptionService!!
        }

    val httpService: HttpService
        get() {
            if (_httpService == null) {
                _httpService = ServiceFactory.getHttpService(_isInSimulationMode)
            }

            return _httpService!!
        }

    val isInSimulationMode: Boolean
        get() = _isInSimulationMode

    /**
     * Switches the services between their real and simulated versions.
     *
     * @param isEnable set the simulation mode on/off
     */
    fun setSimulationMode(isEnable: Boolean) {
        // Repeating the current mode returns here, which avoids a second shutdown and a duplicate
        // banner.
        if (isEnable == _isInSimulationMode) return

        // The flag changes before shutdownServices so that services recreated afterwards,
        // including by observers reacting to the notification, use the new mode.
        _isInSimulationMode = isEnable

        shutdownServices()

        if (isEnable) {
            // This runs after shutdownServices has cleared all notifications, so the simulation
            // banner is added to a clean snack bar and is not removed by that clear.
            snackBarService.addPermanentInfo("Simulation mode", "Exit") {
                NativeControlsHelper.shared.nativeConfirmationDialog(
                    "Confirmation",
                    "Exit simulation mode?",
                    "Yes",
                    "Cancel",
                    _exitDemoDialogStyle
                ) {
                    // runBlocking lets this callback call the suspending exitDemo, and the calling
                    // thread blocks until exitDemo returns.
                    runBlocking {
                        exitDemo()
                    }
                }
            }
        }
    }

    private suspend fun exitDemo() {
        // Monitoring stops while the simulated instance is still cached; the mode switch on the
        // next line then shuts it down and clears the banner.
        monitoringService.stopMonitoring()
        setSimulationMode(false)
        // The host callback runs last, once the real-mode caches have already been reset.
        onExitDemo()
    }

    /**
     * Only the services below are dropped (the BaseService ones also shut down); the others keep their
     * instances across a mode switch.
     */
    private fun shutdownServices() {
        (_pairingService as BaseService?)?.shutdownService()
        // Each service is shut down before its reference is cleared; the safe call skips services
        // that were never created.
        _pairingService = null

        (_systemStatusService as BaseService?)?.shutdownService()
        _systemStatusService = null

        (_deviceGroupService as BaseService?)?.shutdownService()
        _deviceGroupService = null

        (_storageService as BaseService?)?.shutdownService()
        _storageService = null

        (_monitoringService as BaseService?)?.shutdownService()
        _monitoringService = null

        (_ridService as BaseService?)?.shutdownService()
        _ridService = null

        (_remoteSupportService as BaseService?)?.shutdownService()
        _remoteSupportService = null

        // These two are dropped without a shutdownService call and are rebuilt on next access with
        // the new flag.
        _applicationSettingsService = null
        _httpService = null

        // Uses the field, not the getter, so no snack bar service is created just to be cleared.
        _snackBarService?.removeAllNotifications()

        // Observers are notified only after every cache above is cleared, so a getter read in
        // response builds a fresh instance.
        _onServicesReinitialized.notifyObservers()
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block placed
     * last sees the handlers and sdkConfig already initialized and its assignment is not
     * overwritten by the sdkConfig initializer.
     */
    init {
        if (sdkConfig == null) {
            sdkConfig = SdkConfigurator(appContext)
        }
        // configureSdk runs on asyncHandler, and the caller waits for it: the services reach the
        // SDK as soon as they are built, from any thread.
        asyncHandler.syncCond {
            sdkConfig?.configureSdk()
        }
    }

}
