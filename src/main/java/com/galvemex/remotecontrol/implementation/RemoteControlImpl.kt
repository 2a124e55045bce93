/*
 * Bridges an asynchronous remote control service to an observable remote control model. The class
 * registers itself as the model state, error, warning and battery observer. Each callback is
 * re-posted onto a coroutine scope backed by the provider's handler, and it then updates delegated
 * properties that report changes through propertyChanged with a trackable property key. initialize
 * builds the paired devices, drops CROS transmitters, configures the data store and starts the
 * service. After that, each model state callback decides whether features are built, cleared or
 * all internal state is reset. Preset adjustment is enabled only when the device configuration
 * supports it and no device is charging.
 */
package com.galvemex.remotecontrol.implementation

import com.galvemex.mobilecore.Device
import com.galvemex.remotecontrol.AppLogger
import com.galvemex.remotecontrol.BatteryStateObserver
import com.galvemex.remotecontrol.BinauralDeviceModelState
import com.galvemex.remotecontrol.BinauralError
import com.galvemex.remotecontrol.BinauralOptionalBatteryState
import com.galvemex.remotecontrol.BinauralOptionalDeviceInfo
import com.galvemex.remotecontrol.BinauralOptionalDeviceSerial
import com.galvemex.remotecontrol.BinauralOptionalPairedDevice
import com.galvemex.remotecontrol.BinauralWarning
import com.galvemex.remotecontrol.CrosSide
import com.galvemex.remotecontrol.CrosSideBox
import com.galvemex.remotecontrol.DataStore
import com.galvemex.remotecontrol.DeviceModelState
import com.galvemex.remotecontrol.DeviceModelStateObserver
import com.galvemex.remotecontrol.ErrorObserver
import com.galvemex.remotecontrol.MessageSeverity
import com.galvemex.remotecontrol.PairedDevice
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.PresetPurposeLocalizationCallback
import com.galvemex.remotecontrol.RemoteControlService
import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.SupportedFeatures
import com.galvemex.remotecontrol.WarningObserver
import com.galvemex.remotecontrol.glue.helper.deglued
import com.galvemex.remotecontrol.glue.remotecontrol.DeviceGlue
import com.galvemex.remotecontrol.implementation.common.notifyOnNotEqual
import com.galvemex.remotecontrol.implementation.features.accumulatedwirelessstatistics.AccumulatedWirelessStatisticsFeatureImpl
import com.galvemex.remotecontrol.implementation.features.batterystate.BatteryStateFeatureImpl
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetFactory
import com.galvemex.remotecontrol.implementation.features.remotecontrol.PresetKitFeatureImpl
import com.galvemex.remotecontrol.implementation.migration.MigrationHandler
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState
import com.galvemex.remotecontrol.interfacemodel.RemoteControlTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.common.HearingDeviceInfo
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlError
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarning
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.Handleable
import com.galvemex.remotecontrol.interfacemodel.features.common.Updatable
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.AdjustmentState
import com.galvemex.remotecontrol.interfacemodel.features.wearingtime.WearingTimeFeature
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.HandlerProvider
import kotlin.properties.ObservableProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * The instance passes itself to the service as observer. A full cycle is: initialize registers
 * observers and starts the service; model state callbacks build features; tearDown asks the
 * service to stop; a tearing-down state resets internal state and unregisters. Only initialize,
 * tearDown and clearData run on the caller's thread; the observer callbacks change state inside
 * the scope.
 */
internal class RemoteControlImpl(
    private val remoteControlService: RemoteControlService,
    private val presetKitService: PresetKitService,
    private val presetFactory: PresetFactory,
    handlerProvider: HandlerProvider,
    private val appLogger: AppLogger,
    private val dataStore: DataStore,
    private val migrationHandler: MigrationHandler
) : RemoteControl, ErrorObserver, WarningObserver,
    DeviceModelStateObserver, BatteryStateObserver {

    /**
     * The same handler drives the coroutine dispatcher and is also handed to every
     * PresetKitFeatureImpl this class creates.
     */
    private val handler = handlerProvider.handler
    /**
     * The SupervisorJob keeps one failing launched callback from cancelling the scope, so later
     * callbacks are still dispatched. The dispatcher is built from the handler, so launched blocks
     * run on that handler's looper thread.
     */
    private val scope = CoroutineScope(handler.asCoroutineDispatcher() + SupervisorJob())

    /**
     * Has no delegate of its own and is written only by the lastError delegate's callback below.
     */
    override var handleableError: SideRelated<Handleable<RemoteControlError>>? = null
    /**
     * Has no delegate of its own and is written only by the lastWarning delegate's callback below.
     */
    override var handleableWarning: SideRelated<Handleable<RemoteControlWarning>>? = null
    /**
     * Each feature property is registered with notifyOnNotEqual under its own
     * RemoteControlTrackableProperty key.
     */
    override var presetKit: SideRelated.Combined<PresetKitFeatureImpl>? by
    notifyOnNotEqual(null, RemoteControlTrackableProperty.PRESET_KIT)
    override var accumulatedWirelessStatistics: SideRelated.Individual<AccumulatedWirelessStatisticsFeatureImpl>? by
    notifyOnNotEqual(null, RemoteControlTrackableProperty.WIRELESS_STATISTICS)
    override var batteryState: SideRelated.Individual<BatteryStateFeatureImpl>? by
    notifyOnNotEqual(null, RemoteControlTrackableProperty.BATTERY_STATE)
    /**
     * The trailing lambda receives the new value and rebuilds handleableError from it. A null
     * error therefore also clears handleableError.
     */
    override var lastError: SideRelated<RemoteControlError>? by notifyOnNotEqual(
        null,
        RemoteControlTrackableProperty.LAST_ERROR
    ) {
        // Every side's error is wrapped in a fresh Handleable. Each newly set error therefore
        // yields new Handleable instances rather than reusing earlier ones.
        handleableError = it?.map { error -> Handleable(error) }
    }
    override var lastWarning: SideRelated<RemoteControlWarning>? by notifyOnNotEqual(
        null,
        RemoteControlTrackableProperty.LAST_WARNING
    ) {
        handleableWarning = it?.map { warning -> Handleable(warning) }
    }
    /**
     * Starts as NOT_READY on both sides. Until the first model state callback,
     * isInNotReadyOrUnconsidered is true, which is what lets clearData run before initialize.
     */
    override var modelState: SideRelated.Individual<RemoteControlModelState> by notifyOnNotEqual(
        SideRelated.Individual(RemoteControlModelState.NOT_READY, RemoteControlModelState.NOT_READY),
        RemoteControlTrackableProperty.MODEL_STATE
    )
    override var wearingTime: SideRelated<WearingTimeFeature>? by
    notifyOnNotEqual(null, RemoteControlTrackableProperty.WEARING_TIME)
    /**
     * Written out as an ObservableProperty so a change can also recompute the device
     * configuration. beforeChange vetoes equal values, so assigning the same info again logs
     * nothing, notifies nothing and skips updateDeviceConfig.
     */
    override var deviceInfo: SideRelated.Individual<HearingDeviceInfo>? by object :
        ObservableProperty<SideRelated.Individual<HearingDeviceInfo>?>(null) {
        override fun beforeChange(
            property: KProperty<*>,
            oldValue: SideRelated.Individual<HearingDeviceInfo>?,
            newValue: SideRelated.Individual<HearingDeviceInfo>?
        ): Boolean = oldValue != newValue

        override fun afterChange(
            property: KProperty<*>,
            oldValue: SideRelated.Individual<HearingDeviceInfo>?,
            newValue: SideRelated.Individual<HearingDeviceInfo>?
        ) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "deviceInfo: deviceInfo changed from $oldValue to $newValue"
            )
            propertyChanged.notify(RemoteControlTrackableProperty.DEVICE_INFO)
            // afterChange runs after the new value is stored, so updateDeviceConfig reads the new
            // device info.
            updateDeviceConfig()
        }
    }
    /**
     * null means not yet known; getEnableAdjustment only accepts true. Each real change
     * re-evaluates preset adjustment enablement.
     */
    private var deviceConfigSupportsAdjustment: Boolean? by object : ObservableProperty<Boolean?>(null) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "deviceConfigSupportsAdjustment: deviceConfigSupportsAdjustment changed from $oldValue to $newValue"
            )
            updateAdjustmentEnablement()
        }
    }
    /**
     * Stays null until the first battery callback. Because getEnableAdjustment requires exactly
     * false, a null value keeps adjustment disabled just like true does.
     */
    private var isAnyHICharging: Boolean? by object : ObservableProperty<Boolean?>(null) {
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?): Boolean =
            oldValue != newValue

        override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "isAnyHICharging: isAnyHICharging changed from $oldValue to $newValue"
            )
            updateAdjustmentEnablement()
        }
    }

    /** CROS role of the connected device on each side. */
    private var crosStates = SideRelated.Individual<CrosSide>(null, null)

    /**
     * Event raised with the key of whichever tracked property changed. The deviceInfo delegate
     * raises DEVICE_INFO on it directly.
     */
    override var propertyChanged = RecurringEvent<RemoteControlTrackableProperty>()
    /**
     * Guards registerObservers and unregisterObservers against double calls. It is set as soon as
     * the asynchronous calls have been posted.
     */
    var observersRegistered = false

    /** Sides of the devices the remote control was initialized for. */
    private var applicableSides = setOf<Side>()

    /**
     * Stores the weighted model state first, because the branch checks below read modelState. For
     * example, left READY and right INITIALIZING matches none of the first three checks, so it
     * goes to the last branch: device info is stored and features are built.
     */
    override fun onDeviceModelStateChanged(
        binauralResult: BinauralDeviceModelState,
        deviceInfos: BinauralOptionalDeviceInfo
    ) {
        scope.launch {
            modelState = binauralResult.getWeaveWithOtherStates()
            @Suppress("MaxLineLength")
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                """onDeviceModelStateChanged: ModelState Left: ${modelState.defactoLValue?.name} Right: ${modelState.defactoRValue?.name}
                   |DeviceInfo Left: ${deviceInfos.leftValue} Right: ${deviceInfos.rightValue}
                """.trimMargin()
            )
            // The order matters: an all-NOT_READY or all-UNCONSIDERED state clears features before
            // the other checks are tried. Presets and statistics are torn down only in that first
            // branch.
            when {
                isInNotReadyOrUnconsidered() -> clearFeatures()
                // Setting null makes updateDeviceConfig compute false, since no side then counts
                // as paired. If deviceInfo is already null, nothing happens.
                isInitializing() -> deviceInfo = null
                // Resets tracked and internal state but leaves the features in place. They are
                // cleared only once a later state falls into the first branch.
                isTearDown() -> resetInternalStates()
                else -> {
                    // deviceInfo is assigned before updateFeatures, so a newly created preset kit
                    // reads an up-to-date deviceConfigSupportsAdjustment through
                    // getEnableAdjustment.
                    deviceInfo = deviceInfos.getDeglued()
                    updateFeatures(
                        SideRelated.Individual(
                            deviceInfos.leftValue?.supportedFeatures,
                            deviceInfos.rightValue?.supportedFeatures
                        )
                    )
                }
            }
        }
    }

    /**
     * A side recorded as CROS transmitter is forced to UNCONSIDERED whatever the service reports
     * for it. Any other side unboxes and converts its reported state, and a missing state stays
     * null.
     */
    private fun BinauralDeviceModelState.getWeaveWithOtherStates(): SideRelated.Individual<RemoteControlModelState> {
        val leftModelState = when (crosStates.get(Side.LEFT)) {
            CrosSide.TX -> RemoteControlModelState.UNCONSIDERED
            else -> leftState?.unboxed?.deglued
        }

        val rightModelState = when (crosStates.get(Side.RIGHT)) {
            CrosSide.TX -> RemoteControlModelState.UNCONSIDERED
            else -> rightState?.unboxed?.deglued
        }

        return SideRelated.Individual(leftModelState, rightModelState)
    }

    private fun BinauralOptionalDeviceInfo.getDeglued(): SideRelated.Individual<HearingDeviceInfo> =
        SideRelated.Individual(leftValue?.deglued, rightValue?.deglued)

    /**
     * A device that is not connected for its handle becomes a null side. It contributes neither a
     * side nor a CROS role.
     */
    override fun initialize(
        pairedDevices: SideRelated.Individual<Pair<Device, Int>>,
        presetLocalizationCallback: PresetPurposeLocalizationCallback?
    ) {

        val pairedDevicesWithSides = pairedDevices.map { (soDevice, deviceHandle) ->
            val glueDevice = DeviceGlue(soDevice)
            if (glueDevice.isConnected(deviceHandle)) {
                PairedDevice(
                    glueDevice,
                    deviceHandle,
                    soDevice.descriptor.crosIdentification.deglued
                        ?.let { CrosSideBox(it) }
                )
            } else {
                null
            }
        }

        // A CROS transmitter is not passed on as remote control device
        val paired =
            pairedDevicesWithSides.mapNullable { device ->
                if (device?.crosSide?.unboxed == CrosSide.TX) null else device
            }

        // A side holding a CROS transmitter gets the model state UNCONSIDERED
        crosStates = pairedDevicesWithSides.mapNullable { it?.crosSide?.unboxed }

        // The side comes from each connected device's descriptor, and CROS transmitters are
        // included. For example, a connected left device alone gives the set {LEFT}.
        val deviceSide = pairedDevicesWithSides.map { it?.device?.deviceDescriptor?.side }

        val sides = setOfNotNull(deviceSide.lvalue, deviceSide.rvalue)

        // Returns before any state, data store or observer is touched.
        if (sides.isEmpty()) {
            appLogger.logMessage(
                MessageSeverity.ERROR,
                "RemoteControlImpl",
                "initialize: RemoteControl requires at least one device to be initialized."
            )
            return
        }

        // Only an identical set of sides is refused, tested by containment both ways. A different
        // non-empty set, such as {LEFT} now and {LEFT, RIGHT} requested, proceeds without
        // teardown.
        if (applicableSides.isNotEmpty() &&
            applicableSides.containsAll(sides) && sides.containsAll(applicableSides)
        ) {
            appLogger.logMessage(
                MessageSeverity.WARNING,
                "RemoteControlImpl",
                "initialize: RemoteControl is still running, call tearDown() first."
            )
            return
        }

        // Uses every supplied device, connected or not. It runs before applicableSides is changed,
        // so a failure leaves the earlier initialization untouched.
        if (!setupDataStore(pairedDevices.map { it.first }, "initialize")) {
            return
        }

        applicableSides = sides
        // Observers are registered before the service is started, so the state callbacks caused by
        // that start are not missed.
        registerObservers()

        val (leftDevice, rightDevice) = paired
        val binauralPairedDevices = BinauralOptionalPairedDevice(leftDevice, rightDevice)

        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "initialize: Initializing RemoteControl for devices: $binauralPairedDevices"
        )

        // Returns immediately. Progress arrives only through onDeviceModelStateChanged and the
        // other observer callbacks.
        remoteControlService.initializeRemoteControlComponentAsync(
            binauralPairedDevices,
            presetLocalizationCallback
        )
    }

    /** Configures the data store for the paired devices.
     *  Fails if no device or no serial number is available. **/
    private fun setupDataStore(
        pairedDevices: SideRelated.Individual<Device>,
        callingFunctionName: String
    ): Boolean {
        // Fails with an error log when all(null) holds on the devices, the case the message
        // reports as no devices.
        if (pairedDevices.all(null)) {
            appLogger.logMessage(
                MessageSeverity.ERROR,
                "RemoteControlImpl",
                "$callingFunctionName: No devices provided to RemoteControl."
            )
            return false
        }
        val serial = pairedDeviceSerials(pairedDevices)
        // pairedDeviceSerials already returns null when no side has a serial, so the second check
        // repeats that rule on the non-null result.
        return if (serial != null && StorageHandler.atLeastOneSideSet(serial)) {
            dataStore.configureFor(serial)
            // Migration is run only after the store has been configured for these serials, so it
            // works on this device set's data.
            migrationHandler.handle(dataStore)
            true
        } else {
            appLogger.logMessage(
                MessageSeverity.ERROR,
                "RemoteControlImpl",
                "$callingFunctionName: Failed to find all required device serials."
            )
            false
        }
    }

    /** Serial numbers of the paired devices, or null if no side has one **/
    private fun pairedDeviceSerials(pairedDevices: SideRelated.Individual<Device>): BinauralOptionalDeviceSerial? {
        val (leftSerial, rightSerial) = pairedDevices.map { it.descriptor.serialNumber }
        val serials = BinauralOptionalDeviceSerial(leftSerial, rightSerial)
        return serials.takeIf { StorageHandler.atLeastOneSideSet(it) }
    }

    /**
     * True when every side is null, UNCONSIDERED or NOT_READY. For example, [NOT_READY,
     * UNCONSIDERED] gives true, while [NOT_READY, READY] gives false.
     */
    private fun isInNotReadyOrUnconsidered() =
        modelState.all { model ->
            model == null ||
                model == RemoteControlModelState.UNCONSIDERED ||
                model == RemoteControlModelState.NOT_READY
        }

    /**
     * True when at least one side has a real state and every real state is TEARING_DOWN. For
     * example, [TEARING_DOWN, UNCONSIDERED] gives true, while [TEARING_DOWN, READY] gives false.
     */
    private fun isTearDown() =
        !modelState.all { model ->
            model == null || model == RemoteControlModelState.UNCONSIDERED
        } &&
            modelState.all { model ->
                model == null ||
                    model == RemoteControlModelState.UNCONSIDERED ||
                    model == RemoteControlModelState.TEARING_DOWN
            }

    /**
     * Same shape as isTearDown but for INITIALIZING. For example, [INITIALIZING, null] gives true,
     * while [INITIALIZING, READY] gives false.
     */
    private fun isInitializing() =
        !modelState.all { model ->
            model == null || model == RemoteControlModelState.UNCONSIDERED
        } &&
            modelState.all { model ->
                model == null || model == RemoteControlModelState.UNCONSIDERED || model == RemoteControlModelState.INITIALIZING
            }

    /**
     * Does not change any state here. The reset happens in onDeviceModelStateChanged once the
     * service reports TEARING_DOWN.
     */
    override fun tearDown() {
        @Suppress("MaxLineLength")
        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "teardown: posting teardownRemoteControlComponentAsync with applicableSides: ${applicableSides.map { it.name }} and modelStates: [${modelState.lvalue?.name}, ${modelState.rvalue?.name}]."
        )
        remoteControlService.teardownRemoteControlComponentAsync()
    }

    /**
     * Emptying applicableSides lets a later initialize with the same sides pass the still-running
     * check. Each cleared delegated property runs its usual callbacks, so the nulled charging and
     * config values disable preset adjustment on any remaining kit.
     */
    private fun resetInternalStates() {
        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "resetInternalStates: Entering with modelStates: [${modelState.lvalue?.name}, ${modelState.rvalue?.name}]."
        )
        applicableSides = setOf()
        lastError = null
        lastWarning = null
        deviceInfo = null
        deviceConfigSupportsAdjustment = null
        batteryState = null
        isAnyHICharging = null
        crosStates = SideRelated.Individual(null, null)
        // Runs last, so the resets above still happen while the callbacks are registered.
        unregisterObservers()
    }

    /**
     * Allowed only while no side is initializing, ready or tearing down. The store is configured
     * for the given devices, and migrated, before it is emptied.
     */
    override fun clearData(pairedDevices: SideRelated.Individual<Device>) {
        if (!isInNotReadyOrUnconsidered()) {
            appLogger.logMessage(
                MessageSeverity.ERROR,
                "RemoteControl",
                "clearData: RemoteControl must not be initalized for this operation."
            )
            return
        }

        if (!setupDataStore(pairedDevices, "clearData")) {
            return
        }

        dataStore.clearAll()
    }

    /**
     * The conversion runs inside the launched block. An error carrying both side errors and a
     * side-independent error, or neither, fails the require in deglued there, not in the caller.
     */
    override fun deviceErrorChanged(error: BinauralError?) {
        scope.launch {
            lastError = error?.deglued
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "deviceErrorChange: lastError has changed to $lastError"
            )
        }
    }

    override fun deviceWarningChanged(warning: BinauralWarning?) {
        scope.launch {
            lastWarning = warning?.deglued
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "deviceWarningChange: lastWarning has changed to $lastWarning"
            )
        }
    }

    /**
     * After the feature update, charging is derived from the stored feature objects. For example,
     * a charging left side with no right state gives true and stops any running adjustment. No
     * battery state at all gives false.
     */
    override fun batteryStateChanged(state: BinauralOptionalBatteryState) {
        scope.launch {
            updateIndividualFeature(
                ::batteryState,
                state.leftState,
                state.rightState,
                ::BatteryStateFeatureImpl
            )
            isAnyHICharging = batteryState?.any { it?.isCharging == true } ?: false
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "batteryStateChanged: batteryState has changed to $batteryState"
            )
        }
    }

    /**
     * There are three cases. No source on either side clears the property. A change in which sides
     * have a source, or no current value, replaces the whole pair with new mapped objects.
     * Otherwise the existing objects are updated in place, so their identity and any subscriptions
     * survive and the property is not reassigned.
     */
    private fun <V : Cascadeable<*, out RecurringEvent<*>>, U> updateIndividualFeature(
        feature: KMutableProperty0<SideRelated.Individual<V>?>,
        leftSource: U?,
        rightSource: U?,
        mapper: (U) -> V
    )
        where V : Updatable<in U> {
        val featureValue = feature.get()

        when {
            leftSource == null && rightSource == null -> feature.set(null)

            // The comparison reads as (value present) != (source present) for each side. For
            // example, existing [L, R] with sources [x, null] differs on the right, so a new pair
            // is built.
            featureValue == null ||
                (featureValue.lvalue != null != (leftSource != null)) ||
                (featureValue.rvalue != null != (rightSource != null)) ->
                feature.set(
                    SideRelated.Individual(
                        leftSource?.let { mapper(it) },
                        rightSource?.let { mapper(it) }
                    )
                )

            else -> {
                // The non-null assertions rely on the presence check above. A present feature
                // object on a side implies that side's source is present.
                featureValue.lvalue?.update(leftSource!!)
                featureValue.rvalue?.update(rightSource!!)
            }
        }
    }

    /**
     * The flag is set right after posting the asynchronous calls, not when the service confirms
     * them.
     */
    private fun registerObservers() {
        if (observersRegistered) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "registerObservers: RC observers already registered."
            )
            return
        }

        appLogger.logMessage(MessageSeverity.DEBUG, "RemoteControlImpl", "registerObservers: Registering RC observers.")
        remoteControlService.registerDeviceModelStateObserverAsync(this)
        remoteControlService.registerErrorObserverAsync(this)
        remoteControlService.registerWarningObserverAsync(this)
        remoteControlService.registerBatteryStateChangedObserverAsync(this)
        observersRegistered = true
    }

    private fun unregisterObservers() {
        if (!observersRegistered) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "unregisterObservers: RC observers not yet registered."
            )
            return
        }

        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "unregisterObservers: Unregistering RC observers."
        )
        remoteControlService.unregisterDeviceModelStateObserverAsync(this)
        remoteControlService.unregisterBatteryStateChangedObserverAsync(this)
        remoteControlService.unregisterWarningObserverAsync(this)
        remoteControlService.unregisterErrorObserverAsync(this)
        observersRegistered = false
    }

    /**
     * Requires both values to be known. For example, config true with charging null gives false,
     * and config true with charging false gives true.
     */
    private fun getEnableAdjustment(): Boolean {
        return deviceConfigSupportsAdjustment == true && isAnyHICharging == false
    }

    /**
     * While charging, an active adjustment is stopped with the charging reason before the enable
     * flag is written. Both steps are skipped when no preset kit exists.
     */
    private fun updateAdjustmentEnablement() {
        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "updateAdjustmentEnablement: enableAdjustment: ${getEnableAdjustment()}; isAnyHICharging: $isAnyHICharging; deviceConfigSupportsAdjustment: $deviceConfigSupportsAdjustment"
        )

        if (isAnyHICharging == true) {
            presetKit?.value?.active?.stopAdjustment(AdjustmentState.STOPPED_HI_IS_CHARGING, null)
        }
        presetKit?.value?.enablePresetAdjustment = getEnableAdjustment()
    }

    /**
     * For example, left paired and not binaurally fitted with right unpaired counts as a single
     * device and gives true. Left paired and fitted with right unpaired gives false unless the
     * CROS case applies.
     */
    private fun updateDeviceConfig() {
        val leftPaired = deviceInfo?.lvalue?.isPaired() == true
        val rightPaired = deviceInfo?.rvalue?.isPaired() == true

        val leftFitted = deviceInfo?.lvalue?.isBinaurallyFitted() == true
        val rightFitted = deviceInfo?.rvalue?.isBinaurallyFitted() == true

        val binauralDevice = leftPaired && leftFitted && rightPaired && rightFitted
        val singleDevice = leftPaired && !rightPaired && !leftFitted
        val singleRightDevice = !leftPaired && rightPaired && !rightFitted

        // Requires crosStates.all to hold for TX and at least one side to report paired.
        val crosConfig =
            crosStates.all { it == CrosSide.TX } && (leftPaired || rightPaired)

        deviceConfigSupportsAdjustment =
            binauralDevice || singleDevice || singleRightDevice || crosConfig
    }

    /**
     * The preset kit is created once, with the enablement and sides known at that moment. Later
     * calls only refresh its sides and re-evaluate enablement. Wireless statistics objects are
     * recreated on every call, for each side that reports support.
     */
    private fun updateFeatures(supportedFeatures: SideRelated.Individual<SupportedFeatures>) {
        // Copied to a local so the null check smart-casts; the delegated property itself cannot be
        // smart-cast.
        val presetKit = presetKit
        if (presetKit == null) {
            appLogger.logMessage(
                MessageSeverity.DEBUG,
                "RemoteControlImpl",
                "updateFeatures: New PresetKit. EnableAdjustment: ${getEnableAdjustment()}; Charging: $isAnyHICharging; DeviceConfigSupportsAdjustment: $deviceConfigSupportsAdjustment"
            )
            this.presetKit = SideRelated.Combined(
                PresetKitFeatureImpl(
                    appLogger,
                    presetKitService,
                    presetFactory,
                    getEnableAdjustment(),
                    handler,
                    applicableSides
                )
            )
        } else {
            // toSet hands the kit its own copy, so later reassignments of applicableSides here do
            // not reach it.
            presetKit.value.applicableSides = applicableSides.toSet()
            updateAdjustmentEnablement()
        }

        // For example, support only on the right gives [null, new instance]. Support on no side
        // stores null rather than a pair of nulls.
        accumulatedWirelessStatistics =
            if (supportedFeatures.any { it?.wirelessStatistics == true }) {
                supportedFeatures.mapNullable {
                    if (it?.wirelessStatistics != true) {
                        null
                    } else {
                        AccumulatedWirelessStatisticsFeatureImpl()
                    }
                }
            } else {
                null
            }
    }

    /**
     * The kit is torn down before the reference is dropped. Battery state and device info are not
     * touched here; resetInternalStates clears those.
     */
    private fun clearFeatures() {
        appLogger.logMessage(
            MessageSeverity.DEBUG,
            "RemoteControlImpl",
            "clearFeatures: Clearing all RemoteControl features."
        )
        presetKit?.value?.tearDown()
        presetKit = null
        accumulatedWirelessStatistics = null
        wearingTime = null
    }

    override fun toString(): String {
        return "RemoteControlImpl(presetKit=$presetKit)"
    }

    /**
     * Converters from the service's types to the model types, used only inside this class.
     */
    companion object {
        private val BinauralError.deglued: SideRelated<RemoteControlError>
            get() {
                val sideIndependentError = this.sideIndependentError
                // Exactly one of two kinds must be present: side-specific errors, or a
                // side-independent error. A side-independent error becomes Combined; otherwise
                // each side is converted separately.
                require((leftError != null || rightError != null) xor (sideIndependentError != null))
                return when (sideIndependentError != null) {
                    true -> SideRelated.Combined(sideIndependentError.deglued)
                    else -> SideRelated.Individual(leftError?.deglued, rightError?.deglued)
                }
            }

        private val BinauralWarning.deglued: SideRelated<RemoteControlWarning>
            get() {
                val sideIndependentWarning = this.sideIndependentWarning
                // Same exclusive rule as for errors: side warnings or one side-independent
                // warning, never both and never neither.
                require((leftWarning != null || rightWarning != null) xor (sideIndependentWarning != null))
                return when (sideIndependentWarning != null) {
                    true -> SideRelated.Combined(sideIndependentWarning.deglued)
                    else -> SideRelated.Individual(leftWarning?.deglued, rightWarning?.deglued)
                }
            }

        /**
         * Fully qualified because the imported model RemoteControlError has the same simple name.
         */
        private val com.galvemex.remotecontrol.RemoteControlError.deglued: RemoteControlError
            get() = RemoteControlError(errorCode.deglued, message)

        private val com.galvemex.remotecontrol.RemoteControlWarning.deglued: RemoteControlWarning
            get() = RemoteControlWarning(warningCode.deglued, message, info)

        /**
         * The when is used as an expression, so a DeviceModelState constant without a branch here
         * fails to compile instead of passing through unmapped.
         */
        private val DeviceModelState.deglued: RemoteControlModelState
            get() = when (this) {
                DeviceModelState.NOT_READY -> RemoteControlModelState.NOT_READY
                DeviceModelState.INITIALIZING -> RemoteControlModelState.INITIALIZING
                DeviceModelState.TEARING_DOWN -> RemoteControlModelState.TEARING_DOWN
                DeviceModelState.READY -> RemoteControlModelState.READY
                DeviceModelState.READY_AND_IN_SYNC_WITH_HD -> RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD
            }
    }
}
