/*
 * Creates and hands out the SDK's services from one configured instance. configure() builds it
 * once, and its constructor sets up the shared MobileCoreController and the paired-device storage.
 * The device-bound getters validate the requested set, and most getters return a live undisposed
 * instance or build a new one. Discovery, pairing and device-bound services are held through weak
 * references, the latter per device set, so a service the caller drops can be collected and is
 * rebuilt on the next request. The pairing service gets isAnyServiceUsing and
 * cleanupServicesInstances as callbacks, and monitoring gets areDevicesStreaming. dispose() tears
 * down every tracked service, then the core, and clears the shared instance.
 */
package com.galvemex.mobilesdk

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler

import com.galvemex.mobilecore.AnalyticsLoggerService
import com.galvemex.mobilecore.LogService
import com.galvemex.mobilecore.MobileCoreController
import com.galvemex.mobilecore.StringResultOrError
import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.Version
import com.galvemex.mobilesdk.common.internal.anyIn
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.common.internal.isUsingAnyOfDevices
import com.galvemex.mobilesdk.common.internal.isUsingSubsetOfDevices
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.requiredinterface.AnalyticsLogger
import com.galvemex.mobilesdk.requiredinterface.InfoRepository
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.MCPairedDeviceSerializer
import com.galvemex.mobilesdk.services.common.internal.PairedDeviceStorage
import com.galvemex.mobilesdk.services.configuration.ConfigurationService
import com.galvemex.mobilesdk.services.configuration.internal.ConfigurationServiceImpl
import com.galvemex.mobilesdk.services.discovery.DiscoveryService
import com.galvemex.mobilesdk.services.discovery.internal.DiscoveryServiceImpl
import com.galvemex.mobilesdk.services.firmwareupdate.FirmwareUpdateService
import com.galvemex.mobilesdk.services.health.HealthService
import com.galvemex.mobilesdk.services.health.internal.HealthServiceImpl
import com.galvemex.mobilesdk.services.monitoring.MonitoringService
import com.galvemex.mobilesdk.services.monitoring.internal.MonitoringServiceImpl
import com.galvemex.mobilesdk.services.pairing.PairingService
import com.galvemex.mobilesdk.services.pairing.internal.PairingServiceImpl
import com.galvemex.mobilesdk.services.remotecontrol.BasicRemoteControlService
import com.galvemex.mobilesdk.services.remotecontrol.PredefinedCustomProgramLocalisation
import com.galvemex.mobilesdk.services.remotecontrol.internal.BasicRemoteControlServiceImpl
import com.galvemex.mobilesdk.services.remotecontrol.internal.RemoteControlFactory
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportConfiguration
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportService
import com.galvemex.mobilesdk.services.remotesupport.internal.RemoteSupportServiceImpl

import java.lang.ref.WeakReference

// -----------------------------------------------------------------------------
// The Android Mobile SDK facade.
// The gateway for clients to any functionality, i.e. services, interfaces and so on.
// -----------------------------------------------------------------------------
class GalvemexMobile private constructor(private val requiredInterface: RequiredInterface) : Disposable {

    /**
     * The logger, analytics logger and handler are read from the required interface once, at
     * construction. Every log call and every syncCond call in this class uses these copies.
     */
    private val logger: Logger = requiredInterface.logger
    private val analyticsLogger: AnalyticsLogger = requiredInterface.analyticsLogger
    private val handler: Handler = requiredInterface.handler
    /**
     * Private preferences file named by rootPreferencesName, which backs the PairedDeviceStorage
     * built in init. It is declared above init, so it is ready before init runs, because Kotlin
     * runs property initializers and init blocks in declaration order.
     */
    private val rootPreferences: SharedPreferences = requiredInterface.context.getSharedPreferences(rootPreferencesName, Context.MODE_PRIVATE)

    val version = Version("3.0.3.1067")

    /**
     * Assigned in init from MobileCoreController.sharedInstance right after configure(), so it is
     * the core configured for this object.
     */
    private val mobileCore: MobileCoreController
    /**
     * Built in init over rootPreferences and passed to the pairing service and to every
     * device-bound service this class creates.
     */
    private val pairedDeviceStorage: PairedDeviceStorage
    /**
     * Weak, so a DiscoveryServiceImpl the caller no longer holds can be collected. When that
     * happens, getDiscoveryService builds a new one. dispose() sets it to null.
     */
    private var discoveryServiceRef: WeakReference<DiscoveryServiceImpl>? = null
    private var pairingServiceRef: WeakReference<PairingServiceImpl>? = null
    /**
     * Backing value of remoteControlFactory. It is created on first access and set to null in
     * dispose().
     */
    private var rcFactory: RemoteControlFactory? = null
    /**
     * Held strongly, with at most one instance at a time. getRemoteSupportService decides when it
     * is reused, replaced or refused.
     */
    private var remoteSupportService: RemoteSupportService? = null
    /**
     * Keyed by the device set a service was created for, so set equality makes {A,B} and {B,A} one
     * entry. Values are weak, so an entry can outlive its service. Reuse therefore checks get()
     * for null and for disposed.
     */
    private var basicRemoteControlServices: MutableMap<Set<PairedDevice>, WeakReference<BasicRemoteControlServiceImpl>> =
        mutableMapOf()
    private var monitoringServices: MutableMap<Set<PairedDevice>, WeakReference<MonitoringServiceImpl>> =
        mutableMapOf()
    private var configurationServices: MutableMap<Set<PairedDevice>, WeakReference<ConfigurationServiceImpl>> =
        mutableMapOf()
    /**
     * Health entries are read only by getHealthService and validateDevicesForHealth, and cleared
     * only by dispose().
     */
    private var healthServices: MutableMap<Set<PairedDevice>, WeakReference<HealthServiceImpl>> =
        mutableMapOf()

    // MARK: - Initialization
    init {
        // The core must be configured before MobileCoreController.sharedInstance is read below.
        // The order of the following steps matters.
        logger.logMessage(MessageSeverity.INFO, this.getTAG(), "Initialize MobileCore.")
        
        // Passes the client's context and handler, the info repository and logger wrapped in the
        // nested adapters, and a configuration with simulation files off and bimodal blocking as
        // the client requests.
        MobileCoreController.configure(
            requiredInterface.context,
            handler,
            InfoRepositoryWrapper(requiredInterface.infoRepository),
            MobileCoreLogService(requiredInterface.logger),
            MobileCoreController.MobileCoreConfiguration(
                useFirmwareSimulationFiles = false,
                blockBimodalDevices = requiredInterface.blockBimodalDevices,
                securityMode = 1,
                deviceProvider = null
            )
        )
        // Read after configure(), so it refers to the core configured just above.
        mobileCore = MobileCoreController.sharedInstance
        // Core analytics events reach the client's AnalyticsLogger as string maps; see
        // MobileCoreAnalyticsLogger.
        mobileCore.analyticsLoggerService.registerObserver(
            MobileCoreAnalyticsLogger(
                analyticsLogger
            )
        )
        // Wraps the core's device serializer so PairedDeviceStorage can write paired devices into
        // rootPreferences and read them back.
        val deviceSerializer =
            MCPairedDeviceSerializer(mobileCore.deviceSerializer, logger, handler)
        pairedDeviceStorage = PairedDeviceStorage(
            rootPreferences,
            deviceSerializer,
            logger, handler
        )
    }

    // MARK: - RemoteControl factory
    private val remoteControlFactory: RemoteControlFactory get() {
        // A cached factory is returned as is. The factory is therefore built once per
        // GalvemexMobile, until dispose() clears rcFactory.
        rcFactory?.let { return it }
        logger.logMessage(MessageSeverity.DEBUG, this.getTAG(), "Initialize RemoteControlFactory.")
        // Built from the core, the client's info repository and its fitting state configuration.
        // The pairing service and every remote control service share this one factory.
        val rcFactory = RemoteControlFactory(
            mobileCore,
            requiredInterface.context,
            handler,
            logger,
            requiredInterface.infoRepository, requiredInterface.fittingStateClientConfiguration)
        // Cached before returning so later accesses skip construction.
        this.rcFactory = rcFactory
        return rcFactory
    }

    // MARK: - Service factories

    /**
     * Gets an instance of the service for device discovery. To select a device and provide access to additional services,
     * the user has to pair with the device first.
     * @see PairingService
     */
    @Throws(SMException::class)
    fun getDiscoveryService(): DiscoveryService =
        handler.syncCond {
            // Throws InvalidState when sharedInstance is null, which is the case after dispose().
            throwIfNotInitialized()
            // Reuse needs a referent that is still alive and reports disposed == false. A null
            // reference, a collected referent or a disposed service each lead to a new instance.
            discoveryServiceRef.let { existingService ->
                if (existingService?.get()?.disposed == false) {
                    logger.logMessage(
                        MessageSeverity.DEBUG,
                        this.getTAG(),
                        "Reuse existing DiscoveryService."
                    )
                } else {
                    logger.logMessage(
                        MessageSeverity.DEBUG,
                        this.getTAG(),
                        "Initialize DiscoveryService."
                    )
                    // The new service is reachable only through this weak reference, which is why
                    // get() is checked below.
                    discoveryServiceRef = WeakReference(
                        DiscoveryServiceImpl(
                            mobileCore.deviceDiscoveryService,
                            requiredInterface
                        )
                    )
                }
            }
            // Returns the live instance, or throws InternalError if get() yields null.
            discoveryServiceRef?.get() ?: throw SMException(SMError.InternalError("Could not create DiscoveryService instance."))
        }

    val discoveryService: DiscoveryService
        @JvmName("discoveryService") get() = getDiscoveryService()

    /**
     * Gets the PairingService that provides the list of paired devices.
     * @see BasicRemoteControlService
     * @see MonitoringService
     * @see ConfigurationService
     */
    @Throws(SMException::class)
    fun getPairingService(): PairingService =
        handler.syncCond {
            throwIfNotInitialized()
            // Reading remoteControlFactory here creates the factory if needed, because the pairing
            // service is built with it.
            remoteControlFactory.let { rcFactory ->
                pairingServiceRef.let { existingService ->
                    if (existingService?.get()?.disposed == false) {
                        logger.logMessage(
                            MessageSeverity.DEBUG,
                            this.getTAG(),
                            "Reuse existing PairingService."
                        )
                    } else {
                        logger.logMessage(
                            MessageSeverity.DEBUG, this.getTAG(),
                            "Initialize PairingService."
                        )
                        // The pairing service gets storage, the factory and two callbacks into
                        // this class. isAnyServiceUsing asks whether devices are still in use, and
                        // cleanupServicesInstances disposes services whose devices are no longer
                        // paired.
                        pairingServiceRef = WeakReference(
                            PairingServiceImpl(
                                mobileCore.pairingService,
                                pairedDeviceStorage,
                                rcFactory,
                                requiredInterface,
                                ::isAnyServiceUsing,
                                ::cleanupServicesInstances
                            )
                        )
                    }
                }
            }
            // Same null check as for discovery: only the weak reference holds the new instance.
            pairingServiceRef?.get() ?: throw SMException(SMError.InternalError("Could not create PairingService instance."))
        }

    /**
     * Property form for Java callers. Every read goes through getPairingService, so the SDK must
     * be initialized.
     */
    val pairingService: PairingService
        @JvmName("pairingService") get() = getPairingService()

    /**
     * Gets the current paired set from the pairing service and passes it to the cleanup of the
     * remote control, monitoring and configuration maps, in that order.
     */
    internal fun cleanupServicesInstances() {
        val pairedDeviceSet = getPairingService().pairedDevices.value
        cleanupServiceInstances(services = basicRemoteControlServices, pairedDevices = pairedDeviceSet)
        cleanupServiceInstances(services = monitoringServices, pairedDevices = pairedDeviceSet)
        cleanupServiceInstances(services = configurationServices, pairedDevices = pairedDeviceSet)
    }

    private fun <T : DisposableServiceImpl> cleanupServiceInstances(
        services: MutableMap<Set<PairedDevice>, WeakReference<T>>,
        pairedDevices: Set<PairedDevice>
    ) {
        // A key survives only if every one of its devices is still paired. Example: with paired
        // {A,B} and keys {A,B} and {A,C}, {A,C} is selected and {A,B} stays.
        val pairedDevicesToRemove = services.keys.filter { !pairedDevices.containsAll(it) }
        // The keys are collected before removal so the map is not changed while its keys are
        // iterated. A collected referent is removed without a dispose call.
        pairedDevicesToRemove.forEach { devices ->
            services[devices]?.get()?.dispose()
            services.remove(devices)
        }
    }

    /**
     * Checks remote control, then monitoring, then configuration. It returns true at the first map
     * whose isUsingAnyOfDevices reports the devices, after logging a warning that names that
     * service. It returns false when none does.
     */
    internal fun isAnyServiceUsing(devices: Set<PairedDevice>): Boolean {
        if (basicRemoteControlServices.isUsingAnyOfDevices(devices)) {
            logger.logMessage(
                MessageSeverity.WARNING, this.getTAG(),
                "The BasicRemoteControl service is using any of the devices."
            )
            return true
        }
        if (monitoringServices.isUsingAnyOfDevices(devices)) {
            logger.logMessage(
                MessageSeverity.WARNING, this.getTAG(),
                "The Monitoring service is using any of the devices."
            )
            return true
        }
        if (configurationServices.isUsingAnyOfDevices(devices)) {
            logger.logMessage(
                MessageSeverity.WARNING, this.getTAG(),
                "The Configuration service is using any of the devices."
            )
            return true
        }
        return false
    }

    /**
     * Returns true or throws, with checks in this order. First, the in-use check against other
     * remote control instances. Then, by set size: an empty set is refused. A single device must
     * be paired. Two or more must be paired and share one binaural group.
     */
    private fun validateDevicesForRemoteControl(devices: Set<PairedDevice>): Boolean {
        logger.logMessage(
            MessageSeverity.DEBUG,
            this.getTAG(),
            "validateHiCombination($devices) for remote control"
        )

        // Getting the pairing service here may create it, and throws InvalidState if the SDK is
        // not initialized.
        val pairedDevices = getPairingService()
        // When isUsingSubsetOfDevices reports the set against existing remote control entries,
        // DeviceInUse is thrown before size or pairing are looked at.
        if (basicRemoteControlServices.isUsingSubsetOfDevices(devices)) {
            val msg = "Device combination invalid for RemoteControl, reason: device in use by another instance of the service."
            throw SMException(
                SMError.InvalidArgument(
                    InvalidArgumentReason.DeviceInUse(
                        msg
                    )
                )
            )
        }
        when (devices.size) {
            // A single paired device is valid on its own; no binaural group is required.
            1 -> {
                if (!pairedDevices.pairedDevices.value.containsAll(devices)) {
                    logger.logMessage(
                        MessageSeverity.ERROR,
                        this.getTAG(),
                        "validateHiCombination() -> device not paired."
                    )
                    throw SMException(SMError.InvalidArgument(InvalidArgumentReason.DeviceNotPaired()))
                }
                logger.logMessage(
                    MessageSeverity.DEBUG,
                    this.getTAG(),
                    "validateHiCombination() -> valid: Only one device specified."
                )
                return true
            }
            // An empty set fails as InvalidDeviceSet rather than DeviceNotPaired, because
            // containsAll on it would pass.
            0 -> {
                logger.logMessage(
                    MessageSeverity.ERROR,
                    this.getTAG(),
                    "validateHiCombination() -> invalid: No devices specified."
                )
                throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidDeviceSet()))
            }
            else -> {
                if (!pairedDevices.pairedDevices.value.containsAll(devices)) {
                    logger.logMessage(
                        MessageSeverity.ERROR,
                        this.getTAG(),
                        "validateHiCombination() -> device not paired."
                    )
                    throw SMException(SMError.InvalidArgument(InvalidArgumentReason.DeviceNotPaired()))
                }

                // The set is valid only when the first device has a non-null binauralGroupId and
                // no other device has a different one. Example: ids g,g pass; g,h and null,null
                // fall through to the InvalidDeviceSet below.
                devices.first().binauralGroupId?.let { firstBinauralGroupId ->
                    if (devices.firstOrNull { it.binauralGroupId != firstBinauralGroupId } == null) {
                        logger.logMessage(
                            MessageSeverity.DEBUG,
                            this.getTAG(),
                            "validateHiCombination() -> valid: devices belong to the same binaural group"
                        )
                        return true
                    }
                }

                logger.logMessage(
                    MessageSeverity.ERROR,
                    this.getTAG(),
                    "validateHiCombination() -> invalid: Devices do not belong to same binaural group."
                )
                // Reached for mixed groups or for a first device without a binaural group id.
                throw SMException(SMError.InvalidArgument(InvalidArgumentReason.InvalidDeviceSet()))
            }
        }
    }

    /**
     * Gets the created Service.
     * @see PairedDevice
     */
    @Throws(SMException::class)
    fun getBasicRemoteControlService(devices: Set<PairedDevice>): BasicRemoteControlService =
        getBasicRemoteControlService(devices, null)

    /**
     * Gets the created Service.
     */
    @Throws(SMException::class)
    fun getBasicRemoteControlService(
        devices: Set<PairedDevice>,
        predefinedCustomProgramLocalisation: PredefinedCustomProgramLocalisation?
    ): BasicRemoteControlService = handler.syncCond {
        // Validation runs first, so an empty, unpaired, mixed-group or in-use set throws before
        // the map is looked at.
        throwIfNotInitialized()
        validateDevicesForRemoteControl(devices)
        // Inside this block, this is the device set used as the map key, so the SDK object is
        // written this@GalvemexMobile.
        with(devices.toSet()) {
            remoteControlFactory.let { controlFactory ->
                basicRemoteControlServices[this].let { existingService ->
                    if (existingService?.get()?.disposed == false) {
                        logger.logMessage(
                            MessageSeverity.DEBUG,
                            this@GalvemexMobile.getTAG(),
                            "Reuse existing BasicRemoteControlService."
                        )
                    } else {
                        logger.logMessage(
                            MessageSeverity.DEBUG,
                            this@GalvemexMobile.getTAG(),
                            "Initialize BasicRemoteControlService."
                        )
                        // Replaces a missing, collected or disposed entry with a new service that
                        // shares the factory and the paired-device storage.
                        basicRemoteControlServices[this] =
                            WeakReference(
                                BasicRemoteControlServiceImpl(
                                    this,
                                    requiredInterface,
                                    pairedDeviceStorage,
                                    controlFactory
                                )
                            )
                    }
                }
            }
            // The localisation is assigned on every call, reused or new. The one-argument overload
            // passes null, so it sets null on a reused instance.
            basicRemoteControlServices[this]?.get()
                ?.also {
                    it.predefinedCustomProgramLocalisation = predefinedCustomProgramLocalisation
                }
                ?: throw SMException(SMError.InternalError("Could not create BasicControlService instance."))
        }
    }

    /**
     * Collects remote control services that are alive, undisposed and whose key group matches the
     * given devices by anyIn. Entries with a collected referent are skipped but stay in the map.
     */
    private fun getBasicRemoteControlServicesIfAny(devices: Set<PairedDevice>): Set<BasicRemoteControlService> =
        basicRemoteControlServices.mapNotNull {
            val group = it.key
            val service = it.value.get()
            if (service?.disposed == false && devices.anyIn(group)) {
                service
            } else {
                null
            }
        }.toSet()

    /**
     * At most one remote support service is kept. A disposed one is replaced with the given
     * configuration. A live one with an unequal configuration causes InvalidState. A live one with
     * an equal configuration is returned.
     */
    fun getRemoteSupportService(configuration: RemoteSupportConfiguration): RemoteSupportService =
        handler.syncCond {
            throwIfNotInitialized()
            remoteSupportService?.let { existingService ->
                if (existingService.disposed) {
                    // A disposed instance is replaced here, so the null branch below is not taken
                    // for it.
                    remoteSupportService = RemoteSupportServiceImpl(
                        requiredInterface.context,
                        requiredInterface.handler,
                        requiredInterface.logger,
                        configuration
                    )
                } else if (existingService is RemoteSupportServiceImpl && existingService.configuration != configuration) {
                    // Configurations are compared with equals, so an equal configuration object
                    // leads to reuse rather than this error.
                    throw SMException(SMError.InvalidRequest(
                        InvalidRequestReason.InvalidState("A remote support service with a different configuration is still in use." +
                                "There is only one remote support service instance allowed at a time."))
                    )
                }
            }

            // Null only on the first call, or after dispose() cleared the field.
            if (remoteSupportService == null) {
                logger.logMessage(
                    MessageSeverity.DEBUG,
                    this.getTAG(),
                    "Initialize RemoteSupportService."
                )
                remoteSupportService = RemoteSupportServiceImpl(
                    requiredInterface.context,
                    requiredInterface.handler,
                    requiredInterface.logger,
                    configuration
                )
            } else {
                logger.logMessage(
                    MessageSeverity.DEBUG,
                    this.getTAG(),
                    "Reuse existing RemoteSupportService."
                )
            }

            // Nothing in this method sets the field to null, so the throw is only a guard for the
            // nullable type.
            remoteSupportService ?: throw SMException(SMError.InternalError("Could not create RemoteSupportService instance."))
        }

    /**
     * Gets the created monitoring Service.
     * @param devices a maximum of 2 devices.
     */
    @Throws(SMException::class)
    fun getMonitoringService(devices: Set<PairedDevice>): MonitoringService = handler.syncCond {
        // See validateDevicesForMonitoring for the order of the checks; the first failing check
        // throws.
        throwIfNotInitialized()
        // Validate the devices.
        validateDevicesForMonitoring(devices)
        // Try to retrieve the service instance if it is already active.
        monitoringServices[devices]?.get()?.takeIf { !it.disposed }?.let {
            // A live, undisposed instance for an equal set is returned from the syncCond block
            // before anything new is built.
            return@syncCond it.also {
                logger.debug(this@GalvemexMobile.getTAG(), "Reusing existing MonitoringService")
            }
        }
        // Create a new service instance.
        logger.debug(this@GalvemexMobile.getTAG(), "Initializing MonitoringService")
        // The new service gets areDevicesStreaming as a callback, to ask whether remote control on
        // overlapping devices is streaming.
        monitoringServices[devices] =
            WeakReference(
                MonitoringServiceImpl(
                    devices, requiredInterface, pairedDeviceStorage, ::areDevicesStreaming
                )
            )
        // The weak reference is the only holder of the new instance until it is returned, hence
        // the InternalError branch.
        monitoringServices[devices]?.get()
            ?: throw SMException(SMError.InternalError("Could not create MonitoringService instance"))
    }

    /**
     * True when some live remote control service found by getBasicRemoteControlServicesIfAny is
     * RUNNING and its active program has streamingSourceInfo. False when none matches, including
     * when no remote control service exists.
     */
    internal fun areDevicesStreaming(devices: Set<PairedDevice>) =
        getBasicRemoteControlServicesIfAny(devices).any { rcService ->
            rcService.serviceState.value == ServiceState.RUNNING && rcService.activeProgram.value?.streamingSourceInfo != null
        }

    /**
     * The first failing check throws. In use gives InvalidArgument DeviceInUse, zero devices gives
     * InvalidState, more than two gives Unsupported, and unpaired devices give InvalidState.
     * Example: three unpaired devices fail as Unsupported, since size comes before pairing.
     */
    private fun validateDevicesForMonitoring(devices: Set<PairedDevice>) {
        logger.debug(this.getTAG(), "Validating devices for monitoring")
        if (monitoringServices.isUsingSubsetOfDevices(devices)) {
            val message =
                "Device combination invalid for monitoring, reason: device in use by another instance of the service"
            logger.error(this@GalvemexMobile.getTAG(), "Failed to validate devices, reason: $message")
            throw SMException(
                SMError.InvalidArgument(
                    InvalidArgumentReason.DeviceInUse(
                        message
                    )
                )
            )
        }
        // Logs at debug level and throws InvalidState. Its declared type returns Unit, but it
        // never returns normally, so each call ends validation.
        val reject: (String) -> Unit = { message: String ->
            logger.debug(this@GalvemexMobile.getTAG(), message)
            throw SMException(SMError.InvalidRequest(
                InvalidRequestReason.InvalidState(
                    message
                )
            ))
        }
        when (devices.size) {
            0 ->
                reject("Device combination invalid for monitoring, reason: devices size is zero")
            1, 2 -> {
                // Everything is fine
            }
            else -> {
                val message = "Device combination not supported for monitoring, reason: too many devices (${devices.size})"
                logger.debug(this@GalvemexMobile.getTAG(), message)
                // Too many devices is reported as Unsupported, not InvalidState, so callers can
                // tell a size limit from a bad state.
                throw SMException(SMError.InvalidRequest(InvalidRequestReason.Unsupported(message)))
            }
        }
        // containsAll requires every requested device to be in the current paired set. One
        // unpaired device out of two fails. Calling getPairingService may create the pairing
        // service.
        if (!getPairingService().pairedDevices.value.containsAll(devices)) {
            reject("Device combination invalid for monitoring, reason: one or more devices not paired")
        }
        logger.debug(
            this@GalvemexMobile.getTAG(),
            "Device combination valid for monitoring, number of devices passed: ${devices.size}"
        )
    }

    /**
     * Gets the created Service.
     * @param devices a maximum of 2 devices.
     * @see PairedDevice
     */
    @Throws(SMException::class)
    fun getConfigurationService(devices: Set<PairedDevice>): ConfigurationService =
        handler.syncCond {
            // Same flow as getMonitoringService: validate, return a live undisposed instance for
            // an equal set, otherwise build one and store it weakly.
            throwIfNotInitialized()
            // Validate the devices.
            validateDevicesForConfiguration(devices)
            // Try to retrieve the service instance if it is already active.
            configurationServices[devices]?.get()?.takeIf { !it.disposed }?.let {
                return@syncCond it.also {
                    logger.debug(this@GalvemexMobile.getTAG(), "Reusing existing ConfigurationService")
                }
            }

            // Create a new service instance.
            logger.debug(this@GalvemexMobile.getTAG(), "Initializing ConfigurationService")
            // The instance is held only weakly here, so the next line throws InternalError if
            // get() is already null.
            configurationServices[devices] =
                WeakReference(ConfigurationServiceImpl(devices, requiredInterface, pairedDeviceStorage))
            configurationServices[devices]?.get()
                ?: throw SMException(SMError.InternalError("Could not create ConfigurationService instance"))
        }

    /**
     * Same checks and order as for monitoring: in use, zero devices, more than two, then pairing.
     * Here the in-use failure is thrown without an error log.
     */
    private fun validateDevicesForConfiguration(devices: Set<PairedDevice>) {
        logger.debug(this.getTAG(), "Validating devices for configuration")
        if (configurationServices.isUsingSubsetOfDevices(devices)) {
            throw SMException(
                SMError.InvalidArgument(
                    InvalidArgumentReason.DeviceInUse(
                        "Device combination invalid for the configuration service, reason: device in use by another instance of the service"
                    )
                )
            )
        }
        val reject: (String) -> Unit = { message: String ->
            logger.debug(this@GalvemexMobile.getTAG(), message)
            throw SMException(SMError.InvalidRequest(
                InvalidRequestReason.InvalidState(
                    message
                )
            ))
        }
        // ONLY ONE OR BILATERALLY
        when (devices.size) {
            0 ->
                reject("Device combination invalid for configuration, reason: devices size is zero")
            1, 2 -> {
                // Everything is fine
            }
            else -> {
                val message = "Device combination not supported for configuration, reason: too many devices (${devices.size})"
                logger.debug(this@GalvemexMobile.getTAG(), message)
                throw SMException(SMError.InvalidRequest(InvalidRequestReason.Unsupported(message)))
            }
        }
        // Every requested device must be paired; an empty set never reaches this point, because
        // the size check threw first.
        if (!getPairingService().pairedDevices.value.containsAll(devices)) {
            reject("Device combination invalid for configuration, reason: one or more devices not paired")
        }
        logger.debug(
            this@GalvemexMobile.getTAG(),
            "Device combination valid for configuration, number of devices passed: ${devices.size}"
        )
    }

    /**
     * devices defaults to an empty set, which validateDevicesForHealth accepts. There is no size
     * check for health, and containsAll with an empty argument is true.
     */
    @Throws(SMException::class)
    fun getHealthService(devices: Set<PairedDevice> = emptySet()): HealthService =
        handler.syncCond {
            throwIfNotInitialized()
            // Validate the devices.
            validateDevicesForHealth(devices)
            // Try to retrieve the service instance if it is already active.
            healthServices[devices]?.get()?.takeIf { !it.disposed }?.let {
                return@syncCond it.also {
                    logger.debug(this@GalvemexMobile.getTAG(), "Reusing existing HealthService")
                }
            }
            // Create a new service instance.
            logger.debug(this@GalvemexMobile.getTAG(), "Initializing HealthService")
            healthServices[devices] =
                WeakReference(HealthServiceImpl(devices, requiredInterface, pairedDeviceStorage))
            // As with the other services, only the weak reference holds the new instance, so get()
            // is checked.
            healthServices[devices]?.get()
                ?: throw SMException(SMError.InternalError("Could not create HealthService instance"))
        }

    /**
     * Only two checks: in use by another health instance, then pairing. There is no bound on the
     * set size.
     */
    private fun validateDevicesForHealth(devices: Set<PairedDevice>) {
        logger.debug(this.getTAG(), "Validating devices for health")
        if (healthServices.isUsingSubsetOfDevices(devices)) {
            val message =
                "Device combination invalid for health, reason: device in use by another instance of the service"
            logger.error(this@GalvemexMobile.getTAG(), "Failed to validate devices, reason: $message")
            throw SMException(
                SMError.InvalidArgument(
                    InvalidArgumentReason.DeviceInUse(
                        message
                    )
                )
            )
        }
        val reject: (String) -> Unit = { message: String ->
            logger.debug(this@GalvemexMobile.getTAG(), message)
            throw SMException(SMError.InvalidRequest(
                InvalidRequestReason.InvalidState(
                    message
                )
            ))
        }
        // An empty set passes here, because an empty set is contained in any paired set.
        if (!getPairingService().pairedDevices.value.containsAll(devices)) {
            reject("Device combination invalid for health, reason: one or more devices not paired")
        }
    }

    @Throws(SMException::class)
    internal fun getFirmwareUpdateService(devices: Set<PairedDevice>): FirmwareUpdateService = throw SMException(
        SMError.InvalidRequest(InvalidRequestReason.Unsupported("Not yet implemented"))
    )

    // MARK: - Disposal
    override var disposed = false
        /**
         * Only dispose() sets this to true, and nothing in this class sets it back.
         */
        private set

    /**
     * Instances are disposed before MobileCoreController.dispose(). Clearing sharedInstance lets
     * configure() build a new GalvemexMobile afterwards.
     */
    override fun dispose() {
        // Logged before the syncCond block, which disposes the services, the core and the shared
        // instance.
        logger.logMessage(MessageSeverity.INFO, this.getTAG(), "Dispose GalvemexMobile.")
        handler.syncCond {
            // Each weak referent is disposed only if it is still alive. Collected ones are
            // skipped. Each reference or map is cleared right after.
            discoveryServiceRef?.get()?.dispose()
            discoveryServiceRef = null
            pairingServiceRef?.get()?.dispose()
            pairingServiceRef = null
            // Referents are gathered with mapNotNull before dispose is called, so collected
            // entries are dropped and only live services are disposed.
            basicRemoteControlServices.values.mapNotNull { it.get() }.forEach { it.dispose() }
            basicRemoteControlServices.clear()
            monitoringServices.values.mapNotNull { it.get() }.forEach { it.dispose() }
            monitoringServices.clear()
            configurationServices.values.mapNotNull { it.get() }.forEach { it.dispose() }
            configurationServices.clear()
            healthServices.values.mapNotNull { it.get() }.forEach { it.dispose() }
            healthServices.clear()
            remoteSupportService?.dispose()
            remoteSupportService = null
            MobileCoreController.dispose()
            // Dropping the factory means the next access to remoteControlFactory on this object
            // would build a new one.
            rcFactory = null
            disposed = true
            // With sharedInstance null, throwIfNotInitialized makes every service getter throw
            // InvalidState, and shared throws as well.
            sharedInstance = null

            logger.logMessage(MessageSeverity.INFO, this.getTAG(), "GalvemexMobile disposed.")

        }
    }

    // MARK: - Access to Galvemex Mobile instance
    private fun throwIfNotInitialized() {
        // Checks the companion's sharedInstance rather than this object, so after dispose() every
        // getter here throws InvalidState.
        sharedInstance ?: run {
            val msg = "The SDK must be initialized before its usage."
            logger.logMessage(MessageSeverity.ERROR, this.getTAG(), msg)
            throw SMException(SMError.InvalidRequest(InvalidRequestReason.InvalidState(msg)))
        }
    }

    companion object {
        /**
         * Set only by configure() and cleared only by dispose().
         */
        private var sharedInstance: GalvemexMobile? = null
        /**
         * Throws InvalidState instead of returning null when configure() has not run, or when
         * dispose() has run since.
         */
        val shared: GalvemexMobile
            get() = sharedInstance ?: throw SMException(
                SMError.InvalidRequest(
                    InvalidRequestReason.InvalidState("The SDK must be initialized before its usage.")
                )
            )

        /**
         * Configures the SDK with the provided required interfaces.
         * You should use other functionalities of this class after calling this function only.
         */
        @Throws(SMException::class)
        fun configure(requiredInterface: RequiredInterface) {
            // A second configure() while an instance exists throws InvalidState; the caller must
            // call dispose() first.
            sharedInstance?.let {
                requiredInterface.logger.logMessage(MessageSeverity.DEBUG, this.getTAG(), "The SDK has to be disposed explicitly before it can be re-initialized again.")
                throw SMException(SMError.InvalidRequest(InvalidRequestReason.InvalidState("The SDK has to be disposed explicitly before it can be re-initialized again.")))
            } ?: run {
                requiredInterface.logger.logMessage(MessageSeverity.DEBUG, this.getTAG(), "Use existing GalvemexMobile instance.")
                // Assigned only after the constructor finishes. If the constructor throws,
                // sharedInstance stays null and configure() can be tried again.
                sharedInstance = GalvemexMobile(requiredInterface)
            }
        }
        /**
         * Name of the private SharedPreferences file that PairedDeviceStorage writes to.
         */
        private const val rootPreferencesName = "com.galvemex.mobilesdk"
    }

    // MARK: - Required Interfaces implementation
    private class MobileCoreAnalyticsLogger(val logger: AnalyticsLogger) :
        AnalyticsLoggerService.Observer {
        /**
         * Converts each bundle value with toString and keeps keys unchanged. Example: an Int 3
         * becomes "3", and a null value becomes "null".
         */
        override fun onAnalyticsLogger(event: String, params: Bundle) {
            logger.logEvent(event, HashMap<String, String>().apply {
                params.keySet().forEach {
                    this[it] = params[it].toString()
                }
            })
        }
    }

    /**
     * Adapts the core's nullable log calls to the client's Logger. A null source becomes this
     * adapter's TAG, and a null message becomes an empty message.
     */
    private class MobileCoreLogService(val logger: Logger) :
        LogService {
        override fun error(source: String?, message: String?) {
            logger.error(source ?: this.getTAG(), message ?: "")
        }

        override fun warning(source: String?, message: String?) {
            logger.warning(source ?: this.getTAG(), message ?: "")
        }

        override fun info(source: String?, message: String?) {
            logger.info(source ?: this.getTAG(), message ?: "")
        }

        override fun debug(source: String?, message: String?) {
            logger.debug(source ?: this.getTAG(), message ?: "")
        }
    }

    /**
     * Adapts the client's InfoRepository to the core's InfoAccessPoint. Failures become empty or
     * error results instead of exceptions thrown into the core.
     */
    private class InfoRepositoryWrapper(private val infoRepository: InfoRepository) :
        com.galvemex.mobilecore.InfoAccessPoint {

        override fun getProductVersions(productKey: String?): ArrayList<String> {
            return try {
                // A null productKey fails the !! check. That, like any Throwable from the
                // repository, yields an empty list.
                infoRepository.getProductVersions(productKey!!)
            } catch (t: Throwable) {
                ArrayList()
            }
        }

        override fun getInfoItemString(
            productKey: String?,
            productVersion: String?,
            itemKey: String?
        ): StringResultOrError {
            return try {
                // Success carries the item with a null error. A null argument or any Throwable
                // gives a null item with the exception's message.
                StringResultOrError(infoRepository.getInfoItem(productKey!!, productVersion!!, itemKey!!), null)
            } catch (t: Throwable) {
                StringResultOrError(null, t.message)
            }
        }
    }
}
