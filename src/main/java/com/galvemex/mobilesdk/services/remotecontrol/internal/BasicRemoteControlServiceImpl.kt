/*
 * Runs a remote-control service over a fixed set of paired devices. start and stop move a service
 * state (STOPPED, STARTING, RUNNING, STOPPING), and a listener on that state starts or stops
 * connections, registers event handlers and tears down the remote-control model. Connection-state
 * updates set per-device states and trigger model initialization with the left and right client
 * handles, either at once or after a delay. Model-state events move devices and the service to
 * RUNNING once a side is ready and in sync. Preset-kit events are mirrored into the observable
 * program lists, the active program and the modifier features, which rename, delete and
 * setActiveProgram act on.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.ConnectionFailureReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.SMSeverity
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.requiredinterface.RequiredInterface
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.DeviceState
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.ConnectionService
import com.galvemex.mobilesdk.services.common.internal.ConnectionUsage
import com.galvemex.mobilesdk.services.common.internal.DeviceConnectionState
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.FeatureImpl
import com.galvemex.mobilesdk.services.common.internal.PairedDeviceStorage
import com.galvemex.mobilesdk.services.common.internal.ServiceConnectionState
import com.galvemex.mobilesdk.services.remotecontrol.AdvancedRemoteControlService
import com.galvemex.mobilesdk.services.remotecontrol.AmbientBalanceModifier
import com.galvemex.mobilesdk.services.remotecontrol.BasicRemoteControlService
import com.galvemex.mobilesdk.services.remotecontrol.ModifierTemplateFeature
import com.galvemex.mobilesdk.services.remotecontrol.MuteFeature
import com.galvemex.mobilesdk.services.remotecontrol.PersistencyFeature
import com.galvemex.mobilesdk.services.remotecontrol.PredefinedCustomProgramLocalisation
import com.galvemex.mobilesdk.services.remotecontrol.Program
import com.galvemex.mobilesdk.services.remotecontrol.TinnitusNoiserModifier
import com.galvemex.mobilesdk.services.remotecontrol.VcVolumeModifier
import com.galvemex.remotecontrol.PredefinedPresetPurpose
import com.galvemex.remotecontrol.PresetPurposeLocalizationCallback
import com.galvemex.remotecontrol.interfacemodel.BaseCascade
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascadeMarker
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState
import com.galvemex.remotecontrol.interfacemodel.RemoteControlTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.recurring
import com.galvemex.remotecontrol.interfacemodel.recurringAnyNullable
import com.galvemex.remotecontrol.interfacemodel.registrationCascade
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlError
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarning
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.CustomPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeatureTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetState
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplatesFeatureTrackableProperty
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

/**
 * The connection service is built from the same device set. rcFactory provides the remote control
 * after the first successful connection start, and dispose hands the devices back to rcFactory.
 * Each public request runs its checks inside asyncCondCheckDisposed and passes the message that
 * describes a refusal after disposal.
 */
internal class BasicRemoteControlServiceImpl(
    private val devicesToUse: Set<PairedDevice>,
    requiredInterface: RequiredInterface,
    private val pairedDeviceStorage: PairedDeviceStorage,
    internal val rcFactory: RemoteControlFactory,
) : DisposableServiceImpl(requiredInterface.logger, requiredInterface.handler), BasicRemoteControlService {

    /**
     * ConnectionUsage.RemoteControl tags these connections. The state observable of this service
     * drives handleConnectionServiceStateChanged, and its clientHandles supply the per-device
     * handles passed to the model at initialization.
     */
    private val connectionService = ConnectionService(devicesToUse, requiredInterface.logger, requiredInterface.handler, ConnectionUsage.RemoteControl, pairedDeviceStorage)
    /**
     * propagateProgramsUp rebuilds this list from every preset in the kit, in kit order. Id or
     * name changes only re-notify observers and do not rebuild it.
     */
    override val programs = Observable<List<Program>>(listOf(), requiredInterface.handler, requiredInterface.logger)
    /**
     * Holds the programs whose state was READY when the list was rebuilt. Example: presets A in
     * READY and B in ADJUSTING give programs [A, B] and activatablePrograms [A].
     */
    override val activatablePrograms = Observable<List<Program>>(listOf(), requiredInterface.handler, requiredInterface.logger)
    /**
     * Holds the programs whose id appears in the kit's toggle sequence ordering. They keep their
     * order in programs, not their order in the toggle sequence.
     */
    override val programsOnToggle = Observable<List<Program>>(listOf(), requiredInterface.handler, requiredInterface.logger)
    /**
     * Set by id lookup in programs whenever the active preset's ID changes. It becomes null when
     * no program carries that id.
     */
    override val activeProgram = Observable<Program?>(null, requiredInterface.handler, requiredInterface.logger)

    /**
     * Each modifier feature is created once and lives as long as the service. When the active
     * preset changes, each one is bound to the matching feature of that preset. It is reset
     * instead when no preset is active or when the preset is not READY or ADJUSTING.
     */
    internal val _vcVolume: VcVolumeModifierImpl = VcVolumeModifierImpl(handler, logger)
    override val vcVolume: VcVolumeModifier get() = _vcVolume

    internal val _mute: MuteFeatureImpl = MuteFeatureImpl(handler, logger)
    override val mute: MuteFeature get() = _mute

    internal val _ambientBalance: AmbientBalanceModifierImpl = AmbientBalanceModifierImpl(handler, logger)
    override val ambientBalance: AmbientBalanceModifier get() = _ambientBalance

    internal val _tinnitusNoiser: TinnitusNoiserModifierImpl = TinnitusNoiserModifierImpl(handler, logger)
    override val tinnitusNoiser: TinnitusNoiserModifier get() = _tinnitusNoiser

    /**
     * Not bound through recurringResettingFeature. It is fed by the handlers registered on the
     * active preset's modifier templates, and it is reset together with the other features when no
     * preset is active.
     */
    internal val _modifierTemplate: ModifierTemplateFeatureImpl = ModifierTemplateFeatureImpl(handler, logger)
    override val modifierTemplate: ModifierTemplateFeature get() = _modifierTemplate

    /**
     * Obtained from rcFactory only while it is still null, on a successful connection start, and
     * then kept across restarts. The advancedRemoteControlService getter dereferences it with !!,
     * so the getter expects it to be set.
     */
    internal var remoteControl: RemoteControl? = null
    /**
     * Filled by registrationCascade in registerRemoteControlEvents. unregisterRemoteControlEvents
     * unregisters it and clears the field.
     */
    private var remoteControlCascade: BaseCascade<BasicRemoteControlServiceImpl>? = null

    /**
     * Replaced on every PRESET_KIT event, even before any side is ready. rename, delete and
     * setActiveProgram look up presets here by program id.
     */
    internal var presetKit: PresetKitFeature? = null

    /**
     * isAdvancedRemoteControlServiceAvailable recomputes this flag whenever the active preset's
     * adjustment state or canStartAdjustment changes. The getter below refuses access while the
     * flag is false.
     */
    override val advancedRemoteControlServiceAvailable = Observable<Boolean>(false, requiredInterface.handler, requiredInterface.logger)
    /**
     * Held through a WeakReference, so this service keeps no strong reference to the advanced
     * instance. The getter replaces an instance that has been cleared or disposed the next time it
     * is read.
     */
    private var _advancedRemoteControlService: WeakReference<AdvancedRemoteControlServiceImpl>? = null
    override val advancedRemoteControlService: AdvancedRemoteControlService
        get() {
            throwIfDisposed()
            // Disposal is checked both before and inside the synchronous handler block. The
            // availability flag is also read inside the block.
            return handler.syncCond {
                throwIfDisposed()
                if (!advancedRemoteControlServiceAvailable.value) {
                    logger.error(getTAG(), "AdvancedRemoteControl not available.")
                    throw SMException(SMError.InvalidRequest(InvalidRequestReason.InvalidState("AdvancedRemoteControl not available.")))
                }

                // The comparison with false is true both when there is no live instance (the
                // reference is absent or cleared) and when the instance is disposed. In either
                // case a new instance is created that shares remoteControl, connectionService and
                // the programs observable.
                if (_advancedRemoteControlService?.get()?.disposed != false) {
                    _advancedRemoteControlService = WeakReference<AdvancedRemoteControlServiceImpl>(
                        AdvancedRemoteControlServiceImpl(handler, logger, remoteControl!!, connectionService, programs))
                }

                // The new instance is read back through the weak reference. The thrown
                // InternalError covers only the case where the reference is already empty at this
                // point.
                _advancedRemoteControlService?.get() ?: throw SMException(SMError.InternalError("Failed to instantiate AdvancedRemoteControlService."))
            }
        }

    /**
     * Bound and reset like the other modifier features, through the active preset's persistency
     * feature.
     */
    internal val _persistency = PersistencyFeatureImpl(handler, logger)
    override val persistency: PersistencyFeature get() = _persistency

    /**
     * Set through GalvemexMobile.getBasicRemoteControlService and read in initializeRC.
     */
    var predefinedCustomProgramLocalisation: PredefinedCustomProgramLocalisation? = null

    /**
     * Starts as STOPPED. All transitions go through setServiceState. The side effects of each
     * state run in handleServiceStateChangedEvent, which is registered on this observable when
     * STARTING is first set.
     */
    override val serviceState = Observable<ServiceState>(ServiceState.STOPPED, requiredInterface.handler, requiredInterface.logger)
    /**
     * Holds the device set given to the constructor; no code here ever replaces this value.
     */
    override val devices = Observable(devicesToUse, requiredInterface.handler, requiredInterface.logger)
    /**
     * Every device starts as STOPPED. The value is the mutable map built by createDeviceStateMap,
     * and setDeviceState writes into it in place.
     */
    override val deviceStates: Observable<Map<PairedDevice, DeviceState>> = Observable(createDeviceStateMap(devicesToUse), requiredInterface.handler, requiredInterface.logger)
    /**
     * Model-state events maintain this flag. It becomes true once any side is READY or
     * READY_AND_IN_SYNC_WITH_HD and false once every side is NOT_READY. It decides whether a
     * partial connection re-initializes at once or after a delay, and whether STOPPING tears down
     * the model or stops the connections directly.
     */
    private var rcAlreadyInitialized = false
    /**
     * Replaced by every start call, even one that is then refused. Errors and warnings reported by
     * the model are delivered here.
     */
    private var errorCallback: ((SMError) -> Unit)? = null
    /**
     * Holds the pending delayed initialization for a partial connection. A full connection,
     * Connecting, Disconnected and stop all cancel it.
     */
    private var rcInitializerTimer: Timer? = null
    /**
     * Non-null while handleConnectionServiceStateChanged is registered. Only STOPPED and dispose
     * clear it.
     */
    private var connectionServiceObserverToken: ObserverToken? = null
    /**
     * Checks run in a fixed order, and each failure goes to result with its own error: the preset
     * kit exists, the service is RUNNING, every device except CROS transmitters is RUNNING, a
     * preset has the program's id, that preset is a CustomPreset, and its customization allows
     * renaming. Success is reported right after rename is called, without waiting for the devices.
     * A missing id is an InternalError, and a missing preset kit is RequestCanceled.
     */
    override fun rename(program: Program, name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        asyncCondCheckDisposed("Cannot rename, reason: service disposed.") {
            if (presetKit != null) {
                if (serviceState.value == ServiceState.RUNNING) {
                    // Passing true leaves out CROS_TX devices. Example: a RUNNING hearing device
                    // together with a STOPPED CROS transmitter still passes.
                    if (areAllDevicesInState(DeviceState.RUNNING,true)) {
                        presetKit?.let { presetKitFeature ->

                            var properPreset: Preset? = presetKitFeature.presets.firstOrNull { it.id == program.id }
                            properPreset?.let { proggy ->
                                if (proggy is CustomPreset) {
                                    val presetCustomization = proggy.presetCustomization
                                    if (presetCustomization != null && presetCustomization.canRename) {
                                        logger.info(getTAG(), "Renaming preset in RemoteControl")
                                        presetCustomization.rename(name)
                                        result?.invoke(AsyncResult.Success(Unit))
                                    } else {
                                        logger.error(getTAG(), "Cannot rename, reason: Preset not renamable.")
                                        result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unsupported("Preset not renamable."))))
                                    }
                                } else {
                                    logger.error(getTAG(), "Cannot rename, reason: Only custom presets can be renamed.")
                                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unsupported("Only custom presets can be renamed."))))
                                }
                            } ?: run {
                                logger.error(getTAG(), "Cannot rename, reason: Preset id not found.")
                                result?.invoke(AsyncResult.Failure(SMError.InternalError("Preset id not found.")))
                            }
                        }
                    } else {
                        logger.error(getTAG(), "Cannot rename, reason: At least one device not running.")
                        result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("At least one device not running."))))
                    }
                } else {
                    logger.error(getTAG(), "Cannot rename, reason: Service not running.")
                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Service not running."))))
                }
            } else {
                logger.error(getTAG(), "Cannot rename, reason: The presetKit feature is not available.")
                result?.invoke(AsyncResult.Failure(SMError.RequestCanceled("The presetKit feature is not available.")))
            }
        }
    }

    /**
     * Uses the same checks in the same order as rename, except that the customization must allow
     * deletion. Success is reported as soon as delete() returns. Every failure message here starts
     * with the reason prefix.
     */
    override fun delete(program: Program, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        asyncCondCheckDisposed("Cannot delete, reason: service disposed.") {
            if (presetKit != null) {
                if (serviceState.value == ServiceState.RUNNING) {
                    if (areAllDevicesInState(DeviceState.RUNNING, true)) {
                        presetKit?.let { presetKitFeature ->
                            var properPreset: Preset? = presetKitFeature.presets.firstOrNull { it.id == program.id }
                            properPreset?.let { preset ->
                                if (preset is CustomPreset) {
                                    val presetCustomization = preset.presetCustomization
                                    if (presetCustomization != null && presetCustomization.canDelete) {
                                        logger.info(getTAG(), "Deleting preset in RemoteControl")
                                        presetCustomization.delete()
                                        result?.invoke(AsyncResult.Success(Unit))
                                    } else {
                                    logger.error(getTAG(), "Cannot delete, reason: Preset not deletable.")
                                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unsupported("Cannot delete, reason: Preset not deletable."))))
                                    }
                                } else {
                                    logger.error(getTAG(), "Cannot delete, reason: Only custom presets can be deleted.")
                                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.Unsupported("Cannot delete, reason: Only custom presets can be deleted."))))
                                }
                            } ?: run {
                                logger.error(getTAG(), "Cannot delete, reason: Preset id not found.")
                                result?.invoke(AsyncResult.Failure(SMError.InternalError("Cannot delete, reason: Preset id not found.")))
                            }
                        }
                    } else {
                        logger.error(getTAG(), "Cannot delete, reason: At least one device not running.")
                        result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Cannot delete, reason: At least one device not running."))))
                    }
                } else {
                    logger.error(getTAG(), "Cannot delete, reason: Service not running.")
                    result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Cannot delete, reason: Service not running."))))
                }
            } else {
                logger.error(getTAG(), "Cannot delete, reason: The presetKit feature is not available.")
                result?.invoke(AsyncResult.Failure(SMError.RequestCanceled("Cannot delete, reason: The presetKit feature is not available.")))
            }
        }
    }

    /**
     * Checks the service state before the preset kit, unlike rename and delete, and does not
     * require every device to be RUNNING. If the program is already the active one (compared with
     * ==), nothing is sent and success is still reported.
     */
    override fun setActiveProgram(program: Program, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        asyncCondCheckDisposed("Cannot setActiveProgram, reason: service disposed") {
            if (serviceState.value == ServiceState.RUNNING) {
                if (presetKit != null) {
                    var properPreset: Preset? = presetKit?.presets?.firstOrNull { it.id == program.id }
                    if ( properPreset != null) {
                        if (activeProgram.value == program) {
                            logger.info(getTAG(), "Program activation skipped because not needed")
                            result?.invoke(AsyncResult.Success(Unit))
                        } else {
                            logger.info(getTAG(), "Activating preset in RemoteControl")
                            // activeProgram is not updated here. It changes only when the kit's
                            // active preset reports its new ID.
                            properPreset.activate(false)
                            result?.invoke(AsyncResult.Success(Unit))
                        }
                    } else {
                        logger.error(getTAG(), "Cannot setActiveProgram, reason: Preset id not found.")
                        result?.invoke(AsyncResult.Failure(SMError.InternalError("Cannot setActiveProgram, reason: Preset id not found.")))
                    }
                } else {
                    logger.error(getTAG(), "Cannot setActiveProgram, reason: PresetKit feature not available")
                    result?.invoke(AsyncResult.Failure(SMError.InternalError("Cannot setActiveProgram, reason: PresetKit feature not available")))
                }
            } else {
                logger.error(getTAG(), "Cannot setActiveProgram, reason: Service not running")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Cannot setActiveProgram, reason: Service not running"))))
            }
        }
    }

    /**
     * Stores the error callback before the disposal check, then accepts the request only from
     * STOPPED or STOPPING; any other state fails with InvalidState. After the connection service
     * starts successfully, the service moves to STARTING. If that start fails, the service moves
     * to STOPPING.
     */
    override fun start(result: ((AsyncResult<Unit, SMError>) -> Unit)?, error: ((SMError) -> Unit)?) {
        logger.debug(getTAG(), "Received request to start() (ServiceState:${serviceState.value}).")
        errorCallback = error
        asyncCondCheckDisposed("Cannot start RemoteControlService, reason: service disposed") {
            // STOPPING is accepted so that a start can override a stop that has not yet reached
            // STOPPED.
            if (serviceState.value == ServiceState.STOPPED || serviceState.value == ServiceState.STOPPING) {
                // A single BIMODAL device rejects the whole start, and the first such device found
                // is named in the connection failure.
                for (device: PairedDevice in devicesToUse)
                    if (device.hearingSystemType == HearingSystemType.BIMODAL) {
                        logger.debug(getTAG(), "Cannot start the service, reason: service is not supported for a bimodal system.")
                        result?.invoke(AsyncResult.Failure(SMError.ConnectionFailure(device, ConnectionFailureReason.DeviceHearingSystemTypeCiBimodalHi())))
                        return@asyncCondCheckDisposed
                    }

                logger.debug(getTAG(), "Starting...")
                // A stop still waiting for STOPPED is answered with RequestCanceled and then
                // forgotten, so the later STOPPED transition does not report success to it.
                stopResultCallback?.let { it.invoke(AsyncResult.Failure(SMError.RequestCanceled("Stop request aborted by a subsequent start request."))) }
                stopResultCallback = null
                connectionService.start(
                    {
                        when (it) {
                            is AsyncResult.Success -> {
                                logger.debug(getTAG(), "Successfully executed start request of ConnectionService.")
                                // The error is built only when the cancel path needs it.
                                val requestCanceledError: SMError by lazy {  SMError.RequestCanceled("Start request aborted by a subsequent stop request.") }

                                // Still STOPPING when the connection has started means a stop is
                                // pending, so the start counts as canceled (the service is STOPPED
                                // during every start). This goes to the result callback, or to the
                                // error callback when no result callback was given.
                                if (serviceState.value == ServiceState.STOPPING) {
                                    if (result != null) {
                                        result.invoke(AsyncResult.Failure(requestCanceledError))
                                    } else {
                                        if (error != null) {
                                            error.invoke(requestCanceledError)
                                        }
                                    }
                                } else {
                                    // The caller is told of success before the remote control is
                                    // obtained and before STARTING is set.
                                    if (result != null) {
                                        result.invoke(AsyncResult.Success(Unit))
                                    }

                                    // The factory is asked only when no remote control is held, so
                                    // later starts reuse the same instance.
                                    if (remoteControl == null) remoteControl = rcFactory.getRemoteControl(devices.value)
                                    // setServiceState registers the service-state listener on
                                    // STARTING. The STARTING branch of that listener registers the
                                    // model and connection event handlers.
                                    setServiceState(ServiceState.STARTING)
                                }
                            }
                            is AsyncResult.Failure -> {
                                // The connection failure goes to result if given, otherwise to the
                                // error callback, and otherwise it is only logged.
                                if (result != null) {
                                    result.invoke(AsyncResult.Failure(it.error))
                                } else {
                                    if (error != null) {
                                        error.invoke(it.error)
                                    } else {
                                        logger.error(getTAG(), "Error could not be forwarded: ${it.error}")
                                    }
                                }

                                // STOPPING lets the service-state listener, when registered,
                                // either tear down the model or stop the connection service.
                                setServiceState(ServiceState.STOPPING)
                            }
                        }
                    },
                    error
                )
            }
            else {
                // RUNNING and STARTING both end up here, so a second start never restarts a
                // running service.
                logger.warning(getTAG(), "Cannot start RemoteControlService, reason: service already started or running.")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Cannot start RemoteControlService, reason: service already started or running."))))
            }
        }
    }

    /**
     * Holds the caller of stop until the STOPPED branch of handleServiceStateChangedEvent answers
     * it with success, or until a new start answers it with RequestCanceled.
     */
    private var stopResultCallback: ((AsyncResult<Unit, SMError>) -> Unit)? = null

    /**
     * Accepted only from RUNNING or STARTING. It cancels any pending delayed initialization and
     * stores result. If the connection service already reports itself disconnected, the service
     * moves straight to STOPPED, whose handler tears down, stops connections and answers result.
     * Otherwise it moves to STOPPING and waits for the model or the connections to wind down.
     * dispose and handleRcError call it with null.
     */
    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(getTAG(), "Received request to stop() (ServiceState:${serviceState.value}).")
        asyncCondCheckDisposed("Cannot stop(), reason: service is disposed") {
            if (serviceState.value == ServiceState.RUNNING || serviceState.value == ServiceState.STARTING) {
                setRcInitializerTimer(null)
                stopResultCallback = result
                // With no connection left, no Disconnected update could arrive to complete
                // STOPPING, so STOPPED is set directly.
                if (connectionService.state.value.isDisconnected) {
                    logger.error(getTAG(), "ConnectionService is disconnected. Stop it anyway to release connections.")
                    setServiceState(ServiceState.STOPPED)
                } else {
                    logger.debug(getTAG(), "Stopping...")
                    setServiceState(ServiceState.STOPPING)
                }
            } else {
                logger.info(getTAG(), "Cannot stop RemoteControlService, reason: service is already stopping/stopped")
                result?.invoke(AsyncResult.Failure(SMError.InvalidRequest(InvalidRequestReason.InvalidState("Cannot stop RemoteControlService, reason: service is already stopping/stopped"))))
            }
        }
    }

    /**
     * Registers one handler for each tracked remote-control property, and each handler receives a
     * cascade whose target is the remote control. It is called from the STARTING branch of the
     * service-state listener, so it runs again on each restart.
     */
    private fun registerRemoteControlEvents() {
        if (!disposed) {
            logger.debug(getTAG(), "Registering to RemoteControl events")

            // The created cascade is stored in remoteControlCascade.
            registrationCascade(::remoteControlCascade) {
                // remoteControl is read when the registration is made. A successful connection
                // start sets it before STARTING.
                recurring(remoteControl) {
                    handle(RemoteControlTrackableProperty.MODEL_STATE) {
                        handleModelStateEvent(this)
                    }

                    handle(RemoteControlTrackableProperty.DEVICE_INFO) {
                        handleDeviceInfoEvent(this)
                    }

                    handle(RemoteControlTrackableProperty.PRESET_KIT) {
                        handlePresetKitEvent(this)
                    }

                    handle(RemoteControlTrackableProperty.LAST_ERROR) {
                        handleLastErrorEvent(this)
                    }

                    handle(RemoteControlTrackableProperty.LAST_WARNING) {
                        handleLastWarningEvent(this)
                    }
                }
            }
        }
        else {
            logger.error(getTAG(), "cannot register to RemoteControl events, reason: service disposed")
        }
    }

    /**
     * Always stores the latest preset kit, but subscribes to its presets, active preset, toggle
     * ordering and deletable-preset lists only when at least one side is ready and in sync. The
     * Active property is registered twice. One registration follows the active preset's ID to
     * update activeProgram. The nullable one also runs when there is no active preset, so the
     * modifier features can be reset.
     */
    private fun handlePresetKitEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>) {
        presetKit = cascade.target.presetKit?.value

        if (cascade.target.modelState.isAtLeastOneHIReadyAndInSync()) {
            cascade.recurring(cascade.target.presetKit) {
                handle(PresetKitFeatureTrackableProperty.Presets) {
                    handlePresetsChangedEvent(this)
                }

                handle(PresetKitFeatureTrackableProperty.Active) {
                    recurring(target.active) {
                        handle(PresetTrackableProperty.ID) {
                            handleActivePresetIdChangedEvent(this)
                        }
                    }
                }

                handleNullable(PresetKitFeatureTrackableProperty.Active) {
                    handleActivePresetChangedEvent(this)
                }

                handle(PresetKitFeatureTrackableProperty.ToggleSequenceOrdering) {
                    updateProgramsOnToggelOnToggleSequenceOrderingEvent(this)
                }

                // A change to either deletable-presets list rebuilds the program lists, just like
                // a presets change.
                handle(PresetKitFeatureTrackableProperty.DeletablePresetsOnExceedingBaseProgramLimit,
                    PresetKitFeatureTrackableProperty.DeletablePresetsOnExceedingCustomPresetLimit) {
                    handlePresetsChangedEvent(this)
                }
            }
        }
    }

    /**
     * Watches the active preset's adjustment state and canStartAdjustment to recompute
     * advanced-service availability, then rebinds the modifier features. Both steps also run for a
     * null active preset, in which case the modifier update resets every feature.
     */
    private fun handleActivePresetChangedEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>)
    {
        cascade.recurring(cascade.target?.active) {
            handleNullable(PresetTrackableProperty.ADJUSTMENT_STATE, PresetTrackableProperty.CAN_START_ADJUSTMENT) {
                updateAdvancedRemoteControlServiceAvailableOnAdjustmentStateChangeEvent(this)
            }
        }

        updateModifierFeaturesOnActivePresetChangedEvent(cascade)
    }

    /**
     * With an active preset, each modifier feature gets a nullable registration that rebinds or
     * resets it whenever the matching preset feature changes. Without an active preset, every
     * feature, including templates and persistency, is reset at once.
     */
    private fun updateModifierFeaturesOnActivePresetChangedEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>) {
        asyncCondLogDisposed("Cannot updateModifierFeaturesOnActivePresetChangedEvent, reason: service disposed") {
            val activePreset = cascade.target?.active
            if (activePreset != null) {
                recurringResettingFeature(cascade, activePreset.vcVolume, _vcVolume, activePreset)
                recurringResettingFeature(cascade, activePreset.mute, _mute, activePreset)
                recurringResettingFeature(cascade, activePreset.ambientBalance, _ambientBalance, activePreset)
                recurringResettingFeature(cascade, activePreset.tinnitusNoiser, _tinnitusNoiser, activePreset)
                cascade.recurring(activePreset.modifierTemplates) {
                    // Both handler objects receive this service. The available-templates handler
                    // also receives the active preset.
                    handleNullable(ModifierTemplatesFeatureTrackableProperty.AvailableTemplates, PropagateAvailableUpHandler(this@BasicRemoteControlServiceImpl, activePreset))
                    handleNullable(ModifierTemplatesFeatureTrackableProperty.SelectedTemplate, PropagateSelectedUpHandler(this@BasicRemoteControlServiceImpl))
                }
                recurringResettingFeature(cascade, activePreset.persistency, _persistency, activePreset)
            } else {
                _vcVolume.reset()
                _mute.reset()
                _ambientBalance.reset()
                _tinnitusNoiser.reset()
                _modifierTemplate.reset()
                _persistency.reset()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @RegistrationCascadeMarker
    internal fun <H, T: Cascadeable<P, out RecurringEvent<P>>, P> recurringResettingFeature(cascade: RegistrationCascade<out H, *>, localTarget: ModifierFeature<out T, Unit>?, feature: FeatureImpl<T>, preset: Preset) {
        cascade.recurringAnyNullable(localTarget) { _ ->
            when (preset.state) {
                PresetState.READY, PresetState.ADJUSTING -> {
                    (target as? ModifierFeature<T, Unit>)?.let { f ->
                        feature.reset(f)
                    }
                }
                else -> {
                    feature.reset()
                }
            }
        }
    }

    /**
     * Rebuilds the program lists, then watches each preset's id and names so that a rename
     * re-notifies observers without a rebuild.
     */
    private fun handlePresetsChangedEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>)
    {
        propagateProgramsUp(cascade)

        cascade.target.presets.forEach {preset ->
            cascade.recurring(preset) {
                handleNullable(PresetTrackableProperty.ID, PresetTrackableProperty.DISPLAY_NAME, PresetTrackableProperty.ORIGINAL_NAME) {
                    handlePresetIdNameChangeEvent(preset)
                }
            }
        }
    }

    /**
     * No list is rebuilt here; observers are only re-notified. programs is always notified, while
     * activatablePrograms and activeProgram are notified only when they contain this preset's id.
     */
    private fun handlePresetIdNameChangeEvent(preset: Preset)
    {
        asyncCondLogDisposed("Cannot handlePresetIdNameChangeEvent, reason: service disposed") {

            programs.notifyObservers()

            if (activatablePrograms.value.any { it.id == preset.id })
                activatablePrograms.notifyObservers()

            activeProgram.value?.let {
                if (it.id == preset.id)
                    activeProgram.notifyObservers()
            }
        }
    }

    /**
     * Wraps every preset in a Program in kit order and collects the READY ones as activatable,
     * then replaces both observables. Example: presets P1 in READY, P2 in another state and P3 in
     * READY give programs [P1, P2, P3] and activatablePrograms [P1, P3]. programsOnToggle and
     * activeProgram are not refreshed here; they follow their own events.
     */
    private fun propagateProgramsUp(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>) {
        asyncCondLogDisposed("Cannot propagateProgramsUp, reason: service disposed") {

            val newProgramsList: MutableList<Program> = mutableListOf()
            val newActivatableProgramsList: MutableList<Program> = mutableListOf()

            cascade.target.presets.map(::Program).forEach{ newProgramsList.add(it) }

            newProgramsList.forEach { program ->
                if (program.state == PresetState.READY)
                    newActivatableProgramsList.add(program)
            }

            programs.setValue(newProgramsList)
            activatablePrograms.setValue(newActivatableProgramsList)
        }
    }

    /**
     * Looks up the active preset's id in the current programs list. If the presets event has not
     * yet rebuilt programs, the lookup can give null.
     */
    private fun handleActivePresetIdChangedEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, Preset>) {
        asyncCondLogDisposed("Cannot propagateActiveProgramUp, reason: service disposed") {
            activeProgram.setValue( programs.value.firstOrNull { it.id == cascade.target.id } )
        }
    }

    /**
     * The filter keeps the order of programs. Example: programs [A, B, C] with toggle ordering [C,
     * A] give [A, C].
     */
    internal fun updateProgramsOnToggelOnToggleSequenceOrderingEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, PresetKitFeature>) {
        asyncCondLogDisposed("Cannot propagateProgramsOnToggleUp, reason: service disposed") {
            programsOnToggle.setValue( programs.value.filter { cascade.target.toggleSequenceOrdering.contains(it.id) } )
        }
    }

    /**
     * The cascade's preset may be null, in which case only an existing, not yet stopped advanced
     * instance can make the flag true.
     */
    private fun <T: Preset?> updateAdvancedRemoteControlServiceAvailableOnAdjustmentStateChangeEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, T>) {
        asyncCondLogDisposed("Cannot propagateAdvancedRemoteControlServiceAvailableUp, reason: service disposed") {
            advancedRemoteControlServiceAvailable.setValue(isAdvancedRemoteControlServiceAvailable(cascade.target))
            logger.debug(cascade.getTAG(), "AdvancedRemoteControlServiceAvailable: ${advancedRemoteControlServiceAvailable.value} (canStartAdjustment:${cascade.target?.canStartAdjustment}).")
        }
    }

    /**
     * Unregisters the whole remote-control cascade and clears the field, so the next STARTING
     * builds a new one.
     */
    private fun unregisterRemoteControlEvents() {
        logger.debug(getTAG(), "Unregistering from RemoteControl events")
        remoteControlCascade?.unregister()
        remoteControlCascade = null
    }

    /**
     * Registers at most one listener. An existing token is kept, so repeated STARTING transitions
     * do not add duplicates.
     */
    private fun registerConnectionServiceEvents() {
        if (!disposed) {
            logger.debug(getTAG(), "Registering to ConnectionService events")
            connectionServiceObserverToken = connectionServiceObserverToken ?:
                    connectionService.state.register { handleConnectionServiceStateChanged(it) }
        }
        else {
            logger.error(getTAG(), "Cannot register to ConnectionService events, reason: service disposed")
        }
    }

    /**
     * Only stops a live advanced instance that is not yet disposed; a cleared weak reference is
     * skipped. It is called from the STOPPING branch before the model is torn down.
     */
    private fun stopAdvancedRemoteControlServiceIfNotDisposed() {
        val advancedService = _advancedRemoteControlService?.get()
        if (advancedService != null && !advancedService.disposed) {
            advancedService.stop(null)
        }
    }

    /**
     * Turns connection-service states into device states, model initialization and service-state
     * steps back. Connected initializes at once with every device's handle. PartiallyConnected
     * initializes only with the connected devices' handles, while STARTING or RUNNING. Connecting,
     * Disconnecting and Disconnected tear down an initialized model, and Disconnected completes a
     * pending STOPPING.
     */
    private fun handleConnectionServiceStateChanged(newState: ServiceConnectionState) {
        asyncCondLogDisposed("Ignoring handleConnectionServiceStateChanged, reason: service disposed.") {
            logger.debug(getTAG(), "Received ConnectionServiceState update. state: ${newState.getTAG()}, deviceStates:" +
                    "${newState.connectionsStates.mapKeys { it.key.serialNumber }.mapValues { it.value.getTAG() }}")

            when (newState) {
                is ServiceConnectionState.Connected -> {
                    // Devices already STARTING or RUNNING keep their state, and only model events
                    // move a device to RUNNING.
                    newState.connectionsStates
                        .filterNot { listOf(DeviceState.STARTING, DeviceState.RUNNING).contains(deviceStates.value[it.key]) }
                        .forEach {
                            setDeviceState(it.key, DeviceState.STARTING)
                        }

                    setRcInitializerTimer(null)
                    // A device missing from clientHandles gets a null handle here, which
                    // initializeRC turns into -1.
                    initializeRC(newState.connectionsStates.map { it.key to connectionService.clientHandles[it.key] }.toSet())
                }

                is ServiceConnectionState.PartiallyConnected -> {
                    newState.connectionsStates.forEach {
                        when(it.value) {
                            is DeviceConnectionState.Connecting -> setDeviceState(it.key, DeviceState.STARTING)
                            is DeviceConnectionState.Disconnecting -> setDeviceState(it.key, DeviceState.STOPPING)
                            is DeviceConnectionState.Disconnected -> setDeviceState(it.key, DeviceState.STOPPED)
                            is DeviceConnectionState.Connected -> logger.debug(getTAG(), "Received DeviceConnectionState.Connected for ${it.key.bluetoothName}. Will wait for modelState to changed to ready and in sync to change state to running.")
                        }
                    }

                    // Only connected devices carry a handle, and the rest get null. Example: left
                    // Connected with handle 5 and right Connecting give (left, 5) and (right,
                    // null).
                    val deviceConnectionStates: Set<Pair<PairedDevice, Int?>> = newState.connectionsStates.map { it.key to (if (it.value is DeviceConnectionState.Connected) connectionService.clientHandles[it.key] else null) }.toSet()
                    when (serviceState.value)
                    {
                        ServiceState.STARTING, ServiceState.RUNNING -> {
                            // A model that was already initialized is re-initialized at once, or
                            // after the advanced service reports STOPPED if an instance is still
                            // referenced.
                            if (rcAlreadyInitialized)
                            {
                                val advancedService = _advancedRemoteControlService?.get()
                                if (advancedService != null) {
                                    // Re-initialize the RC once the advanced service has stopped.
                                    var token: ObserverToken? = null
                                    // The listener unregisters itself when it sees STOPPED, so
                                    // each registration runs initialization once.
                                    token = advancedService.serviceState.register {
                                        if (it == ServiceState.STOPPED) {
                                            token?.unregister()
                                            rcInitializerDelegate(deviceConnectionStates)
                                        }
                                    }
                                } else {
                                    rcInitializerDelegate(deviceConnectionStates)
                                }
                            }
                            else
                            {
                                // If the model is not yet initialized, the code waits
                                // RC_INITIALIZER_TIMER_TIMEOUT for the remaining devices before
                                // initializing with the partial set on the handler. Calling
                                // timer.cancel() inside run ends this Timer's thread after its
                                // single task.
                                val timer = Timer()
                                val task = object : TimerTask() {
                                    override fun run() {
                                        timer.cancel()
                                        handler.asyncCond {
                                            initializeRC(deviceConnectionStates)
                                        }
                                    }
                                }

                                timer.schedule(task, RC_INITIALIZER_TIMER_TIMEOUT)
                                // Replacing the timer cancels one scheduled by an earlier partial
                                // update, so only the latest device set is initialized.
                                setRcInitializerTimer(timer)
                            }
                        }

                        else -> { /* Nothing to do. */ }
                    }
                }

                is ServiceConnectionState.Connecting -> {
                    // Drops any pending delayed initialization. A RUNNING service steps back to
                    // STARTING, and an initialized model is torn down, to be initialized again on
                    // the next connection.
                    setRcInitializerTimer(null)
                    updateDeviceStateFromConnectionState(newState.connectionsStates)

                    if (serviceState.value == ServiceState.RUNNING) {
                        setServiceState(ServiceState.STARTING)
                        if (rcAlreadyInitialized)
                            remoteControl?.tearDown()
                    }
                }

                is ServiceConnectionState.Disconnecting -> {
                    // The service state is left unchanged here; only an initialized model is torn
                    // down.
                    updateDeviceStateFromConnectionState(newState.connectionsStates)
                    if (rcAlreadyInitialized)
                        remoteControl?.tearDown()
                }

                is ServiceConnectionState.Disconnected -> {
                    // RUNNING steps back to STARTING and keeps its listeners for a reconnect.
                    // STOPPING completes to STOPPED, whose handler answers the pending stop.
                    setRcInitializerTimer(null)
                    updateDeviceStateFromConnectionState(newState.connectionsStates)
                    when (serviceState.value)
                    {
                        ServiceState.RUNNING -> {
                            setServiceState(ServiceState.STARTING)
                            if (rcAlreadyInitialized)
                                remoteControl?.tearDown()
                        }

                        ServiceState.STOPPING -> setServiceState(ServiceState.STOPPED)

                        else -> { /* Nothing to do. */ }
                    }
                }
            }
        }
    }

    /**
     * Passing null only cancels the pending timer.
     */
    private fun setRcInitializerTimer(timer: Timer?) {
        // Cancel a previously scheduled timer before replacing it.
        rcInitializerTimer?.cancel()
        rcInitializerTimer = timer
    }

    /**
     * Connected devices are left unchanged here; they become RUNNING only through model-state
     * events.
     */
    private fun updateDeviceStateFromConnectionState(deviceConnectionStates: Map<PairedDevice, DeviceConnectionState>) {
        deviceConnectionStates.forEach {
            when(it.value) {
                is DeviceConnectionState.Connecting -> setDeviceState(it.key, DeviceState.STARTING)
                is DeviceConnectionState.Disconnecting -> setDeviceState(it.key, DeviceState.STOPPING)
                is DeviceConnectionState.Disconnected -> setDeviceState(it.key, DeviceState.STOPPED)
                is DeviceConnectionState.Connected -> logger.debug(getTAG(), "Received DeviceConnectionState.Connected for ${it.key.bluetoothName}. Will wait for modelState to changed to ready and in sync to change state to running.")
            }
        }
    }

    /**
     * Posts initialization to the handler rather than running it inside the calling
     * connection-state handler or advanced-service listener.
     */
    @Suppress("FutureReturnValueIgnored")
    private fun rcInitializerDelegate(deviceConnectionStates: Set<Pair<PairedDevice, Int?>>) {
        handler.asyncCond {
            initializeRC(deviceConnectionStates)
        }
    }

    /**
     * Ignored while STOPPED or STOPPING, which also covers a delayed timer that fires after stop.
     * Otherwise it builds one pair of core device and client handle per side, using -1 for a null
     * handle. Devices without a core device, or on neither side, are skipped, and a later device
     * on the same side replaces an earlier one. A side with no entry is passed as null.
     */
    private fun initializeRC(deviceClientHandles: Set<Pair<PairedDevice, Int?>>)
    {
        logger.debug(getTAG(), "Received request to initializeRC() for devices:${deviceClientHandles.map { it.first.bluetoothName+":"+it.second }}, serviceState:${serviceState.value}")
        when (serviceState.value) {
            ServiceState.STOPPED, ServiceState.STOPPING -> logger.debug(getTAG(), "Ignoring initializeRc(), reason: service stopping/stopped")
            ServiceState.STARTING, ServiceState.RUNNING -> {
                var device_L: Pair<com.galvemex.mobilecore.Device, Int>? = null
                var device_R: Pair<com.galvemex.mobilecore.Device, Int>? = null
                for (devClientHndl: Pair<PairedDevice, Int?> in deviceClientHandles) {
                    val mcDevice: com.galvemex.mobilecore.Device? = devClientHndl.first.mcDevice

                    if (mcDevice != null)
                    {
                        when (devClientHndl.first.side) {
                            Side.LEFT -> device_L = Pair(mcDevice, devClientHndl.second ?: -1)
                            Side.RIGHT -> device_R = Pair(mcDevice, devClientHndl.second ?: -1)
                            else -> { /*Nothing to do*/ }
                        }
                    }
                }

                // Maps the predefined preset purposes to the localised program names, if provided.
                val getPurposeName: PresetPurposeLocalizationCallback? = predefinedCustomProgramLocalisation?.let { localisation ->
                    PresetPurposeLocalizationCallback { purpose ->
                        when (purpose) {
                            // All three predefined purposes map to the matching name from the
                            // localisation object supplied by the caller.
                            PredefinedPresetPurpose.TV -> localisation.tvName
                            PredefinedPresetPurpose.MUSIC -> localisation.musicName
                            PredefinedPresetPurpose.RESTAURANT -> localisation.restaurantName
                        }
                    }
                }

                logger.debug(getTAG(), "Initializing RC")
                // remoteControl is called with a safe call, so nothing is initialized while it is
                // still null.
                remoteControl?.initialize(SideRelated.Individual(device_L, device_R), getPurposeName)
            }
        }
    }

    /**
     * Returns true when no considered device is in a different state. An empty set returns true,
     * as does a set of only CROS transmitters when ignoreCROSTX is true. A device missing from
     * deviceStates counts as not in the state.
     */
    internal fun areAllDevicesInState(state: DeviceState, ignoreCROSTX: Boolean): Boolean
    {
        return (if (ignoreCROSTX) {
            devices.value.filter {
                it.crosIdentification.value != CrosIdentification.CROS_TX
            }.toSet()
        } else {
            devices.value
        }).none {
            deviceStates.value[it] != state
        }
    }

    /**
     * Writes into the map in place and notifies only on a real change, so repeating the same state
     * produces no notification. The cast relies on deviceStates holding the mutable map built by
     * createDeviceStateMap.
     */
    private fun setDeviceState(device: PairedDevice, state: DeviceState) {
        logger.debug(getTAG(), "Received request to update device:${device.serialNumber} state to $state")

        if (deviceStates.value[device] != state) {
            logger.debug(getTAG(), "DeviceState of ${device.serialNumber} changed from ${deviceStates.value[device]} to $state.")
            (deviceStates.value as MutableMap<PairedDevice, DeviceState>)[device] = state
            deviceStates.notifyObservers()
        }
    }

    /**
     * Called on STOPPED and on dispose. Clearing the token lets the next STARTING register again.
     */
    private fun unregisterConnectionServiceEvents() {
        logger.debug(getTAG(), "Unregistering from ConnectionService events")
        connectionServiceObserverToken?.unregister()
        connectionServiceObserverToken = null
    }

    /**
     * Example: RUNNING and Connected, an active preset with canStartAdjustment false, and an
     * advanced instance in STARTING give true. The same case with that instance STOPPED or cleared
     * gives false. Any service state other than RUNNING, or a connection state other than
     * Connected, gives false.
     */
    private fun <T: Preset?> isAdvancedRemoteControlServiceAvailable(target: T): Boolean {
        return serviceState.value == ServiceState.RUNNING && connectionService.state.value is ServiceConnectionState.Connected &&
                (target?.canStartAdjustment == true || _advancedRemoteControlService?.get() != null && (_advancedRemoteControlService?.get()?.serviceState?.value != ServiceState.STOPPED))
    }

    /**
     * Sets the value before registering, and calls registerServiceStateEvents on every STARTING;
     * that function keeps at most one listener.
     */
    internal fun setServiceState(newState: ServiceState) {
        logger.debug(getTAG(), "ServiceState changed from ${serviceState.value} to $newState.")

        this.serviceState.setValue(newState)

        if (newState == ServiceState.STARTING)
            registerServiceStateEvents()
    }

    /**
     * Kept across stop and restart. Only dispose clears it, through unregisterAllEvents.
     */
    private var serviceStateToken: ObserverToken? = null

    /**
     * STARTING registers model and connection events. STOPPING stops the advanced service, then
     * either tears down an initialized model, whose all-NOT_READY event later stops the
     * connections, or stops the connections directly, whose Disconnected update then sets STOPPED.
     * STOPPED tears down, stops connections, answers the pending stop with success and drops the
     * connection listener.
     */
    private fun handleServiceStateChangedEvent(newState: ServiceState) {
        asyncCondLogDisposed("Ignoring serviceStateChangedHandler, reason: service disposed.") {
            logger.debug(getTAG(), "handleServiceStateChangedEvent (ServiceState:${newState}).")
            when (newState) {
                ServiceState.STARTING -> {
                    registerRemoteControlEvents()
                    registerConnectionServiceEvents()
                }
                ServiceState.STOPPING -> {
                    stopAdvancedRemoteControlServiceIfNotDisposed()

                    if (rcAlreadyInitialized)
                        remoteControl?.tearDown()
                    else
                        connectionService.stop()
                }
                ServiceState.STOPPED -> {
                    remoteControl?.tearDown()
                    connectionService.stop()
                    stopResultCallback?.let { it.invoke(AsyncResult.Success(Unit)) }
                    stopResultCallback = null
                    unregisterConnectionServiceEvents()
                }
                else -> { /* Nothing to do. */ }
            }
        }
    }

    /**
     * Refused after disposal. Otherwise it registers once and keeps the token, so repeated calls
     * add nothing.
     */
    private fun registerServiceStateEvents() {
        if (!disposed) {
            logger.debug(getTAG(), "Registering to ServiceState events, token(${if(serviceStateToken != null) { "already set" } else "null" }).")
            serviceStateToken = serviceStateToken ?: serviceState.register { handleServiceStateChangedEvent(it) }
        }
        else {
            logger.error(getTAG(), "Cannot register to ServiceState events, reason: service disposed.")
        }
    }

    private fun unregisterServiceStateEvents() {
        logger.debug(getTAG(), "Unregistering from ServiceState events")
        serviceStateToken?.unregister()
        serviceStateToken = null
    }

    /**
     * Drops the connection, model and service-state registrations. Only dispose calls it, after
     * the stop request has been made.
     */
    private fun unregisterAllEvents() {
        logger.debug(getTAG(), "Unregister for events (ServiceState:${serviceState.value}).")

        unregisterConnectionServiceEvents()
        unregisterRemoteControlEvents()
        unregisterServiceStateEvents()
    }

    /**
     * Runs synchronously on the handler and only once. It requests a stop without a callback,
     * disposes any live advanced instance, drops every event registration, returns the devices to
     * rcFactory and finally calls super.dispose().
     */
    override fun dispose() {
        logger.debug(getTAG(), "dispose()")

        handler.syncCond {
            if (!disposed) {
                logger.debug(getTAG(), "Disposing...")
                stop(null)
                _advancedRemoteControlService?.get()?.dispose()

                unregisterAllEvents()
                rcFactory.disposeRemoteControl(devices.value)
                super.dispose()

                logger.debug(getTAG(), "Disposed.")
            }
            else
                logger.debug(getTAG(), "Already disposed.")
        }
    }

    /**
     * Returns a mutable map so that setDeviceState can update it in place. Every device starts as
     * STOPPED, and an empty set gives an empty map.
     */
    private fun createDeviceStateMap(devices: Set<PairedDevice>): MutableMap<PairedDevice, DeviceState>
    {
        val deviceStateMap: MutableMap<PairedDevice, DeviceState> = mutableMapOf<PairedDevice, DeviceState>()
        for (device in devices)
            deviceStateMap[device] = DeviceState.STOPPED

        return deviceStateMap
    }

    /**
     * Builds HandleDeviceInfoEventLambda with the cascade and this service and invokes it
     * immediately.
     */
    private fun handleDeviceInfoEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>) {
        asyncCondLogDisposed("Cannot propagateDeviceInfoUp, reason: service disposed") {
            HandleDeviceInfoEventLambda(cascade, this)()
        }
    }

    /**
     * The left and right values of the last error are handled separately, left first, so one event
     * can produce two callbacks or two stop requests.
     */
    private fun handleLastErrorEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>) {
        asyncCondLogDisposed("Ignoring handleLastErrorEvent(), reason: service disposed") {
            cascade.target.lastError?.defactoLValue?.let { error ->
                handleRcError(error, Side.LEFT)
            }
            cascade.target.lastError?.defactoRValue?.let { error ->
                handleRcError(error, Side.RIGHT)
            }
        }
    }

    /**
     * toBRCFailureReason decides both whether the connection must be closed and which scenario to
     * report. The stop is requested before the error callback runs. A null side is labelled
     * SideIndependent in the message, and a null scenario reports nothing.
     */
    private fun handleRcError(error: RemoteControlError, side: Side?) {
        val errorMessage = "${side?.toString() ?: "SideIndependent"} error (${error.code}): ${error.message}"
        logger.error(getTAG(), "Handling error: $errorMessage")

        val (scenario, connectionNeedsToBeClosed) = error.toBRCFailureReason(errorMessage, side)

        if (connectionNeedsToBeClosed) {
            stop(null)
        }

        if (scenario != null) {
            errorCallback?.invoke(SMError.RemoteControlFailure(scenario))
        }
    }

    /**
     * Handles the left and right warnings separately, left first, like handleLastErrorEvent.
     */
    private fun handleLastWarningEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>) {
        asyncCondLogDisposed("Ignoring handleWarningEvent(), reason: service disposed") {
            cascade.target.lastWarning?.defactoLValue?.let { warning ->
                handleRcWarning(warning, Side.LEFT)
            }
            cascade.target.lastWarning?.defactoRValue?.let { warning ->
                handleRcWarning(warning, Side.RIGHT)
            }
        }
    }

    /**
     * Warnings never stop the service. A code that toSdkFailureReason maps is reported to the
     * error callback with WARNING severity, while a null code or a null mapping is only logged.
     */
    private fun handleRcWarning(warning: RemoteControlWarning, side: Side?) {
        val warningMessage = "${side?.toString() ?: "SideIndependent"} warning (${warning.code}): ${warning.message}"
        logger.warning(getTAG(), "Handling warning: $warningMessage")

        warning.code?.toSdkFailureReason(warningMessage)?.let { sdkFailureReason ->
            errorCallback?.invoke(SMError.RemoteControlFailure(sdkFailureReason, SMSeverity.WARNING))
        }
    }

    /**
     * First copies each side's model state onto the device on that side, then updates
     * rcAlreadyInitialized, then picks at most one service transition, where the first match wins.
     * STOPPING with every side NOT_READY stops the connections. RUNNING with no side in sync steps
     * back to STARTING. RUNNING with a side TEARING_DOWN also steps back. Any state other than
     * STOPPING with a side in sync becomes RUNNING.
     */
    private fun handleModelStateEvent(cascade: RegistrationCascade<BasicRemoteControlServiceImpl, RemoteControl>) {
        asyncCondLogDisposed("Cannot handleModelStateEvent, reason: service disposed") {
            logger.debug(cascade.getTAG(), "ModelState updated, Left:${cascade.target.modelState.lvalue}" +
                    " Right:${cascade.target.modelState.rvalue} (ServiceState:${serviceState.value})")

            cascade.target.modelState.lvalue?.let { rcModelState: RemoteControlModelState ->
                devices.value.find { it.side == Side.LEFT }?.let {
                    updateStateFrom(it, this, rcModelState)
                }
            }

            cascade.target.modelState.rvalue?.let { rcModelState: RemoteControlModelState ->
                devices.value.find { it.side == Side.RIGHT }?.let {
                    updateStateFrom(it, this, rcModelState)
                }
            }

            // Example: left INITIALIZING and right NOT_READY match neither condition, so the flag
            // keeps its previous value.
            if (cascade.target.modelState.all(RemoteControlModelState.NOT_READY)) {
                rcAlreadyInitialized = false
            } else if (cascade.target.modelState.any { it == RemoteControlModelState.READY || it == RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD }) {
                rcAlreadyInitialized = true
            }

            // In STOPPING, the connection is released only after both sides have reached
            // NOT_READY, which follows the tearDown requested by the STOPPING handler.
            if (serviceState.value == ServiceState.STOPPING && cascade.target.modelState.all(RemoteControlModelState.NOT_READY))
            {
                connectionService.stop()
            }
            else if (serviceState.value == ServiceState.RUNNING && cascade.target.modelState.all { it != RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD })
            {
                setServiceState(ServiceState.STARTING)
            }
            else if (serviceState.value == ServiceState.RUNNING && cascade.target.modelState.any { it == RemoteControlModelState.TEARING_DOWN })
            {
                logger.debug(cascade.getTAG(), "Stepping back to starting due to RC initiated tearDown sequence.")
                setServiceState(ServiceState.STARTING)
            }
            else if (serviceState.value != ServiceState.STOPPING && cascade.target.modelState.any { it == RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD })
            {
                setServiceState(ServiceState.RUNNING)
            }
        }
    }

    /**
     * INITIALIZING moves a RUNNING device back to STARTING. UNCONSIDERED moves a STARTING device
     * to RUNNING. READY and READY_AND_IN_SYNC_WITH_HD set RUNNING from any state. Other model
     * states leave the device unchanged. The caller always passes this service as parent.
     */
    private fun updateStateFrom(device: PairedDevice, parent: BasicRemoteControlServiceImpl, rcModelState: RemoteControlModelState) {
        when (rcModelState) {
            RemoteControlModelState.INITIALIZING -> {
                if (parent.deviceStates.value[device] == DeviceState.RUNNING) {
                    parent.setDeviceState(device, DeviceState.STARTING)
                }
            }

            RemoteControlModelState.UNCONSIDERED -> {
                if (parent.deviceStates.value[device] == DeviceState.STARTING) {
                    parent.setDeviceState(device, DeviceState.RUNNING)
                }
            }

            RemoteControlModelState.READY, RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD -> {
                parent.setDeviceState(device, DeviceState.RUNNING)
            }

            else -> { /* Nothing to do. */ }
        }
    }

    companion object {
        /**
         * Delay in milliseconds, as Timer.schedule expects, before a partially connected device
         * set is initialized anyway.
         */
        private const val RC_INITIALIZER_TIMER_TIMEOUT: Long = 3000
    }
}
