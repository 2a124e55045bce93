/*
 * Runs the advanced remote-control session on top of a remote-control model and a connection
 * service. start moves serviceState to STARTING, which registers listeners on the remote control,
 * its preset kit, its active preset and the connection state. A Connected event then starts
 * adjustment of the active preset, and a started adjustment state moves the service to RUNNING.
 * While running, the active preset's adjustment state and resettable-changes flag drive canSave,
 * canUpdate, canReset and the seven modifier wrappers, and save, replace, update and reset act on
 * that preset. The service's own serviceState observable drives the lifecycle: setServiceState
 * writes it, and handleServiceStateChangedEvent reacts to each value by completing the stored
 * start and stop callbacks and releasing listeners on STOPPED. A single saveOrReplaceCallback
 * marks a pending save or replace and blocks stop and reset; remote-control errors and warnings
 * become SMError values for the stored callbacks.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.InvalidArgumentReason
import com.galvemex.mobilesdk.common.InvalidRequestReason
import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.ObserverToken
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.SMSeverity
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.ServiceState
import com.galvemex.mobilesdk.services.common.internal.ConnectionService
import com.galvemex.mobilesdk.services.common.internal.DisposableServiceImpl
import com.galvemex.mobilesdk.services.common.internal.FeatureImpl
import com.galvemex.mobilesdk.services.common.internal.ServiceConnectionState
import com.galvemex.mobilesdk.services.remotecontrol.AdvancedRemoteControlService
import com.galvemex.mobilesdk.services.remotecontrol.BassModifier
import com.galvemex.mobilesdk.services.remotecontrol.FittedProgramType
import com.galvemex.mobilesdk.services.remotecontrol.MiddleModifier
import com.galvemex.mobilesdk.services.remotecontrol.NoiseReductionModifier
import com.galvemex.mobilesdk.services.remotecontrol.Program
import com.galvemex.mobilesdk.services.remotecontrol.RemoteControlFailureReason
import com.galvemex.mobilesdk.services.remotecontrol.SoftLoudNoiseModifier
import com.galvemex.mobilesdk.services.remotecontrol.SpeechFocusModifier
import com.galvemex.mobilesdk.services.remotecontrol.TrebleModifier
import com.galvemex.mobilesdk.services.remotecontrol.VolumeModifier
import com.galvemex.remotecontrol.interfacemodel.BaseCascade
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascade
import com.galvemex.remotecontrol.interfacemodel.RegistrationCascadeMarker
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import com.galvemex.remotecontrol.interfacemodel.RemoteControlTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlError
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlErrorCode
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarning
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarningCode
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.AdjustmentState
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.CustomPreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeatureTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature
import com.galvemex.remotecontrol.interfacemodel.recurring
import com.galvemex.remotecontrol.interfacemodel.recurringAnyNullable
import com.galvemex.remotecontrol.interfacemodel.registrationCascade

/**
 * Class AdvancedRemoteControlServiceImpl implements the AdvancedRemoteControlService interface, a Service
 * that provides a set of presets and the means to adjust these presets and parameters of the hearing instruments, as
 * well as the option to save these changes as a new custom preset.
 *
 * @property connectionService Its state changes start the preset adjustment or stop the
 * AdvancedRemoteControlService.
 * @property programs Keeps the list of available programs, used to map deletable presets to programs.
 */
internal class AdvancedRemoteControlServiceImpl(
    handler: Handler,
    logger: Logger,
    private val rcRemoteControl: RemoteControl,
    private val connectionService: ConnectionService,
    private val programs: Observable<List<Program>>
) : DisposableServiceImpl(logger, handler), AdvancedRemoteControlService {

    /**
     * Each modifier wrapper is created once with the service and never replaced.
     * propagateModifierFeaturesUp re-feeds them from whichever preset is currently active, so
     * these seven instances stay the same across preset changes.
     */
    private val _bass = BassModifierImpl(handler, logger)
    private val _middle = MiddleModifierImpl(handler, logger)
    private val _treble = TrebleModifierImpl(handler, logger)
    private val _volume = VolumeModifierImpl(handler, logger)
    private val _softLoudNoise = SoftLoudNoiseModifierImpl(handler, logger)
    private val _noiseReduction = NoiseReductionModifierImpl(handler, logger)
    private val _speechFocus = SpeechFocusModifierImpl(handler, logger)

    /**
     * The public getters return the private wrappers typed as their interfaces, so callers of
     * these properties cannot reach the concrete update methods.
     */
    override val bass: BassModifier get() = _bass
    override val middle: MiddleModifier get() = _middle
    override val treble: TrebleModifier get() = _treble
    override val volume: VolumeModifier get() = _volume
    override val softLoudNoise: SoftLoudNoiseModifier get() = _softLoudNoise
    override val noiseReduction: NoiseReductionModifier get() = _noiseReduction
    override val speechFocus: SpeechFocusModifier get() = _speechFocus

    /**
     * Set by start from its error argument. It is cleared on STOPPED, and also when STOPPING finds
     * adjustment already stopped. It receives remote-control errors, side-related warnings,
     * TOGGLE_FULL and adjustment stops that were not user-requested.
     */
    private var errorCallback: ((error: SMError) -> Unit)? = null
    /**
     * Stored by stop only when the service was STARTING or RUNNING. It is invoked with success and
     * then cleared in the STOPPED branch of handleServiceStateChangedEvent.
     */
    private var stopResultCallback: ((result: AsyncResult<Unit, SMError>) -> Unit)? = null
    /**
     * Stored by start only from STOPPED. It is completed with success on RUNNING, or with failure
     * when a Connected event arrives but the active preset cannot be adjusted.
     */
    private var startResultCallback: ((result: AsyncResult<Unit, SMError>) -> Unit)? = null
    /**
     * Non-null while a save or replace is pending. Every path that reports its result sets it back
     * to null afterwards, so a later path finds it null and reports nothing. A pending save or
     * replace gets no result from here once the service reaches STOPPED.
     */
    private var saveOrReplaceCallback: ((result: AsyncResult<Unit, SMError>) -> Unit)? = null

    /**
     * Written only in handlePresetKitEvent, from the remote control's presetKit. replace and the
     * deletable-programs query use it: the first skips the request when it is null, the second
     * returns an empty list.
     */
    private var presetKit: PresetKitFeature? = null

    /**
     * The preset kit's active preset, rewritten by the nullable Active handler on every change,
     * including a change to null. Save, replace, update, reset and the start and stop of
     * adjustment all go through this field.
     */
    private var rcPresetToAdjust: Preset? = null

    /**
     * Token of the registration to the ConnectionService state changes.
     */
    private var connectionServiceStateToken: ObserverToken? = null

    /**
     * Token of the registration to the changes of the own service state.
     */
    private var serviceStateToken: ObserverToken? = null

    /**
     * Root of the registrations built in registerRemoteControlEvents. registrationCascade writes
     * it through a property reference. unregisterRemoteControlEvents unregisters it and sets it
     * back to null.
     */
    private var remoteControlCascade: BaseCascade<AdvancedRemoteControlServiceImpl>? = null

    /**
     * Whether the active program can be saved as a new custom program.
     */
    override val canSave: Observable<Boolean> = Observable(false, handler, logger)

    /**
     * Whether the active custom program can be updated.
     */
    override val canUpdate: Observable<Boolean> = Observable(false, handler, logger)

    /**
     * Whether the changes of the active program can be reset.
     */
    override val canReset: Observable<Boolean> = Observable(false, handler, logger)

    /**
     * Keeps the base program type of the active preset.
     */
    override val baseProgramType: Observable<FittedProgramType?> = Observable(null, handler, logger)

    /**
     * Use to get the status of the AdvancedRemoteControlService.
     */
    override val serviceState: Observable<ServiceState> = Observable(ServiceState.STOPPED, handler, logger)

    /**
     * Request the AdvancedRemoteControlService to save the current values of the Modifier parameters as
     * a new custom preset.
     * Name has to meet the following conditions:
     * - Between 1 and 22 characters.
     *
     * @param name The name of the new custom preset.
     * @param result Called when the program has been saved or failure, if for instance the limit of available custom
     * presets has been reached.
     */
    override fun saveAsNewCustomProgram(name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(
            TAG,
            "Save new custom program with name '$name' " +
                    "(AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )

        asyncCondCheckDisposed("Cannot saveAsNewCustomProgram, reason: service disposed.") {
            // The stored callback also marks a save as pending: stop and resetActiveCustomProgram
            // refuse to run while it is non-null. A null result is stored as an empty callback, so
            // that save is marked as pending too.
            if (rejectIfSavePending(result)) return@asyncCondCheckDisposed
            saveOrReplaceCallback = result ?: { _: AsyncResult<Unit, SMError> -> }

            // The checks run in this order: name length, RUNNING state, canSave, active preset
            // present, cloneable. The first failure goes through the stored callback, and the
            // pending mark is cleared so a later save can proceed.
            val failure = validateSaveProgram(name)
            if (failure != null) {
                saveOrReplaceCallback?.invoke(AsyncResult.Failure(failure))
                saveOrReplaceCallback = null
                return@asyncCondCheckDisposed
            }

            // The cloneable is read again here rather than taken from validateSaveProgram. If it
            // is null at this point, the else branch reports a RemoteControlFailure with an
            // InternalError reason.
            val customPresetCloneable =
                rcPresetToAdjust?.customPresetCloneable
            if (customPresetCloneable != null) {
                customPresetCloneable.enterCustomPresetChange()
                // The completion block runs when cloning finishes. Before that, a presets-full
                // warning or the STOPPED reaction may already have cleared the pending callback.
                customPresetCloneable.cloneAsCustomPreset(name) {
                    // Success is reported only if the save is still pending. let captures the
                    // callback before stopAdjustment runs, so it is still invoked even if the
                    // state change that follows clears the field. Stopping with
                    // STOPPED_USER_REQUEST_SUCCESS is not reported as an error by
                    // handleAdjustmentStateChangedEvent, but it still moves the service to
                    // STOPPING, so a successful save ends the session.
                    saveOrReplaceCallback?.let {
                        rcPresetToAdjust?.stopAdjustment(AdjustmentState.STOPPED_USER_REQUEST_SUCCESS)
                        it.invoke(AsyncResult.Success(Unit))
                        saveOrReplaceCallback = null
                    }
                }
            } else {
                logger.debug(TAG, "Failed saving new custom program with name '$name'.")
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.InternalError("Could not save new custom program.")
                        )
                    )
                )
                saveOrReplaceCallback = null
            }
        }
    }


    /**
     * When another save or replace is pending, this returns true and fails the new request with
     * InvalidState. The pending callback is left untouched, so the first request still gets its
     * own result. A null result is simply not called.
     */
    private fun rejectIfSavePending(result: ((AsyncResult<Unit, SMError>) -> Unit)?): Boolean {
        if (saveOrReplaceCallback == null) return false
        logger.error(TAG, "Service is saving or replacing a custom Program.")
        result?.invoke(
            AsyncResult.Failure(
                SMError.InvalidRequest(
                    InvalidRequestReason.InvalidState("Service is saving or replacing a custom Program.")
                )
            )
        )
        return true
    }

    /**
     * Returns the first failed precondition as an SMError, or null when saving may proceed. The
     * name is checked first, so an empty or 23-character name is reported as InvalidArgument even
     * when the service is stopped.
     */
    private fun validateSaveProgram(name: String) : SMError? {
        validateName(name)?.let { return it }

        if (serviceState.value != ServiceState.RUNNING) {
            logger.error(TAG, "Service not running.")
            return SMError.InvalidRequest(
                InvalidRequestReason.InvalidState("Service not running.")
            )
        }

        if (!canSave.value) {
            logger.error(TAG, "Active program cannot be saved.")
            return SMError.InvalidRequest(
                InvalidRequestReason.Unavailable("Active program cannot be saved.")
            )
        }

        // A local copy lets the null check smart-cast. A var property cannot be smart-cast itself.
        val activePreset = rcPresetToAdjust
        if (activePreset == null) {
            logger.error(TAG, "No active preset.")
            return SMError.InternalError("No active preset.")
        }

        if (activePreset.customPresetCloneable == null) {
            logger.error(TAG, "Active preset not cloneable.")
            return SMError.InternalError("Active preset not cloneable.")
        }

        return null
    }

    /**
     * This method updates the active custom preset with the data currently in the editor area.
     *
     * @param name The name of the custom preset to update.
     * @param result The callback triggered when update was successful or unsuccessful (failure).
     */
    override fun updateActiveCustomProgram(name: String?, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(TAG, "Update active custom program with name '$name' (ServiceState:${serviceState.value}).")

        asyncCondCheckDisposed("Cannot updateActiveCustomProgram, reason: service disposed.") {
            // A null name skips validation. A non-null one must pass the same rule of 1 to 22 code
            // points as save.
            val failure = name?.let { validateName(it) }
            if (failure != null) {
                result?.invoke(AsyncResult.Failure(failure))
                return@asyncCondCheckDisposed
            }

            if (serviceState.value != ServiceState.RUNNING) {
                logger.error(TAG, "Service not running.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState("Service not running.")
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            // canUpdate is true only for a CustomPreset whose adjustment is STARTED. A non-custom
            // preset can therefore be saved as new but not updated.
            if (!canUpdate.value) {
                logger.error(TAG, "Active program cannot be updated.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable("Active program cannot be updated.")
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            // Success is reported as soon as applyChanges returns. Unlike save, this path neither
            // stops adjustment nor changes serviceState itself.
            rcPresetToAdjust?.applyChanges()
            logger.debug(TAG, "Update active custom program done.")
            result?.invoke(AsyncResult.Success(Unit))
        }
    }


    /**
     * Uses the same pending mark, pending check and validation as saveAsNewCustomProgram. It then
     * passes the id of programToDelete and the new name to the preset kit's
     * processMultipleCustomPresetsAsync in a single call.
     */
    override fun replace(programToDelete: Program, name: String, result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        logger.debug(
            TAG,
            "Save new custom program with name '$name' " +
                    "(AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )

        asyncCondCheckDisposed("Cannot replace, reason: service disposed.") {
            if (rejectIfSavePending(result)) return@asyncCondCheckDisposed
            saveOrReplaceCallback = result ?: { _: AsyncResult<Unit, SMError> -> }

            val failure = validateSaveProgram(name)
            if (failure != null) {
                saveOrReplaceCallback?.invoke(AsyncResult.Failure(failure))
                saveOrReplaceCallback = null
                return@asyncCondCheckDisposed
            }

            val customPresetCloneable = rcPresetToAdjust?.customPresetCloneable
            if (customPresetCloneable != null) {
                customPresetCloneable.enterCustomPresetChange()
                presetKit?.processMultipleCustomPresetsAsync(
                    arrayListOf(programToDelete.id),
                    arrayListOf(name),
                    name
                ) {
                    // Same completion rule as save: only a still-pending callback is completed,
                    // after adjustment is stopped with the success reason. The log line below runs
                    // in either case.
                    saveOrReplaceCallback?.let {
                        rcPresetToAdjust?.stopAdjustment(AdjustmentState.STOPPED_USER_REQUEST_SUCCESS)
                        it.invoke(AsyncResult.Success(Unit))
                        saveOrReplaceCallback = null
                    }
                    logger.debug(TAG, "Executed replaced custom program \"${programToDelete.customName}\" with new program \"$name\".")
                }
            } else {
                val message = "Failed replace custom program \"${programToDelete.customName}\" " +
                        "with new program \"$name\"."
                logger.debug(TAG, message)
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(reason = RemoteControlFailureReason.InternalError(message))
                    )
                )
                saveOrReplaceCallback = null
            }
        }
    }


    /**
     * A synchronous query. It throws SMException with InvalidState unless the service is RUNNING,
     * and returns an empty list when no preset kit has been seen.
     */
    override fun getDeletableProgramsOnExceedingCustomProgramLimit(): List<Program> {
        // Disposal is checked both before and inside syncCond. The inner check covers a dispose
        // that completes between the first check and the block running.
        throwIfDisposed()
        return handler.syncCond {
            throwIfDisposed()

            if (serviceState.value != ServiceState.RUNNING) {
                logger.error(TAG, "Service not running.")
                throw SMException(
                    error = SMError.InvalidRequest(
                        InvalidRequestReason.InvalidState("Service not running.")
                    )
                )
            }

            presetKit?.getDeletableProgramsOnExceedingCustomProgramLimit(programs.value) ?: emptyList()
        }
    }

    /**
     * Demand that the items in the editor area drop all changes since starting the AdvancedRemoteControlService.
     *
     * Failure type reasons can be
     * SMError.InvalidRequest if:
     *      - Service is currently saving the active program.
     *      - Service is not running.
     *      - Active program is not resettable.
     * SMError.InternalError if:
     *      - There is no active preset.
     * SMError.RemoteControlFailure if:
     *      - Active preset is not cloneable.
     *
     * @param result The callback triggered when the program changes are reset.
     */
    override fun resetActiveCustomProgram(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        logger.debug(
            TAG,
            "Reset active custom program (AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )

        asyncCondCheckDisposed("Cannot resetActiveCustomProgram, reason: service disposed.") {
            // Reset is refused while a save or replace is pending. This check comes first, so it
            // takes precedence over every other failure.
            if (saveOrReplaceCallback != null) {
                logger.error(TAG, "Service is saving as new. It will stop when saved.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState("Service is saving as new. It will stop when saved.")
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            if (serviceState.value != ServiceState.RUNNING) {
                logger.error(TAG, "Service not running.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.InvalidState("Service not running.")
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            // A missing preset is checked before canReset, so it is reported as InternalError
            // rather than as Unavailable.
            if (rcPresetToAdjust == null) {
                logger.warning(TAG, "No active preset.")
                result?.invoke(
                    AsyncResult.Failure(SMError.InternalError("No active preset."))
                )
                return@asyncCondCheckDisposed
            }

            if (!canReset.value) {
                logger.error(TAG, "Active program not resettable.")
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.InvalidRequest(
                            InvalidRequestReason.Unavailable(
                                "Active program not resettable."
                            )
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            // Reset is limited to presets that offer a customPresetCloneable, the same condition
            // canSave requires. Any other preset gets a RemoteControlFailure.
            if (rcPresetToAdjust == null || rcPresetToAdjust?.customPresetCloneable == null) {
                logger.debug(
                    TAG, "Could not reset active custom program. " +
                            "(cloneable:${rcPresetToAdjust?.customPresetCloneable != null})."
                )
                result?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.InternalError("Could not reset active custom program.")
                        )
                    )
                )
                return@asyncCondCheckDisposed
            }

            // The values restored by resetChangesToReference are applied by the applyChanges call
            // that follows, so the two calls must stay in this order.
            rcPresetToAdjust?.resetChangesToReference()
            rcPresetToAdjust?.applyChanges()
            logger.debug(TAG, "Reset active custom program done.")
            result?.invoke(AsyncResult.Success(Unit))
        }
    }

    /**
     * The only place that writes serviceState. Entering STARTING also registers the serviceState
     * observer. Its token is kept across stops and released only by dispose, so later starts reuse
     * the existing registration.
     */
    internal fun setServiceState(newState: ServiceState) {
        logger.debug(TAG, "ServiceState changed from ${serviceState.value} to $newState.")
        serviceState.setValue(newState)
        when (newState) {
            ServiceState.STARTING -> registerServiceStateEvents()
            else -> {
            }
        }
    }

    /**
     * Event handler to receive changes of the own ServiceState.
     */
    private fun handleServiceStateChangedEvent(newState: ServiceState) {
        asyncCondLogDisposed("Ignoring serviceStateChangedHandler, reason: service disposed.") {
            logger.debug(
                TAG,
                "handleServiceStateChangedEvent " +
                        "(AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                        "(ServiceState:$newState)."
            )

            // Each state has one reaction: STARTING registers the listeners, RUNNING completes
            // start, STOPPING ends adjustment, and STOPPED completes stop and releases the
            // listeners.
            when (newState) {
                ServiceState.STARTING -> {
                    registerRemoteControlEvents()
                    registerConnectionServiceEvents()
                }

                ServiceState.RUNNING -> {
                    startResultCallback?.invoke(AsyncResult.Success(Unit))
                    startResultCallback = null
                }

                ServiceState.STOPPING -> {
                    // If adjustment is still running, it is stopped with STOPPED_USER_REQUEST. The
                    // adjustment-state event that follows arrives while STOPPING, and
                    // handleAdjustmentStateChangedEvent then moves the service to STOPPED.
                    if (rcPresetToAdjust?.adjustmentState?.isStarted() == true) {
                        rcPresetToAdjust?.stopAdjustment(AdjustmentState.STOPPED_USER_REQUEST)
                    } else {
                        // When the ServiceState is Stopping and the rcPresetToAdjust is already
                        // stopped, the service should just stop directly.
                        errorCallback = null // Don't inform about hardware failure events when stopped.
                        setServiceState(ServiceState.STOPPED)
                    }
                }

                ServiceState.STOPPED -> {
                    stopResultCallback?.invoke(AsyncResult.Success(Unit))
                    stopResultCallback = null

                    // Reset save result callback in case of stop when saving as a new program.
                    saveOrReplaceCallback = null

                    errorCallback = null // Don't inform about hardware or volume update failure events when stopped.

                    // Only the connection and remote-control listeners are released on STOPPED.
                    // The serviceState observer stays registered until dispose.
                    unregisterConnectionServiceEvents()

                    // Remove events on next call to handler if we are still in an event call
                    handler.post { unregisterRemoteControlEvents() }
                }

            }
        }
    }

    /**
     * Event handler to receive ConnectionState changes from the ConnectionService.
     */
    private fun handleConnectionServiceStateChanged(newState: ServiceConnectionState) {
        asyncCondLogDisposed("Ignoring handleConnectionServiceStateChanged, reason: service disposed.") {
            logger.debug(
                TAG, "ServiceConnectionState changed to ${newState.TAG} " +
                        "(AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                        "(ServiceState:${serviceState.value})."
            )

            // Connected matters only while STARTING. Disconnected and Disconnecting go through
            // stop, which just reports success when already stopping or stopped.
            // PartiallyConnected forces STOPPING directly, skipping the pending-save check that
            // stop performs.
            when (newState) {
                is ServiceConnectionState.Connected -> when (serviceState.value) {
                    // With no active preset, canStartAdjustment reads as not true, so a missing
                    // preset takes the failure branch.
                    ServiceState.STARTING ->
                        if (rcPresetToAdjust?.canStartAdjustment == true) {
                            if (rcPresetToAdjust != null) {
                                // startAdjustment does not set RUNNING itself. RUNNING follows
                                // when the preset reports a started adjustment state to
                                // handleAdjustmentStateChangedEvent.
                                rcPresetToAdjust?.startAdjustment()
                            } else {
                                throw SMException(SMError.InternalError())
                            }
                        } else {
                            logger.debug(TAG, "Service not available, preset cannot be adjusted.")
                            // On failure the start callback is informed once and the service
                            // stops.
                            startResultCallback?.invoke(
                                AsyncResult.Failure(
                                    SMError.InvalidRequest(
                                        InvalidRequestReason.InvalidState("Service not available, preset cannot be adjusted.")
                                    )
                                )
                            )
                            startResultCallback = null
                            // STOPPING with adjustment not started goes straight to STOPPED in
                            // handleServiceStateChangedEvent, and the error callback is cleared on
                            // the way.
                            setServiceState(ServiceState.STOPPING)
                        }
                    else -> {
                    }
                }

                is ServiceConnectionState.Connecting -> {
                }

                is ServiceConnectionState.Disconnected, is ServiceConnectionState.Disconnecting -> stop(null)

                is ServiceConnectionState.PartiallyConnected -> when (serviceState.value) {
                    // From STARTING or RUNNING, the service is stopped via setServiceState
                    // directly. No stop callback is stored, and a pending save is not refused
                    // here.
                    ServiceState.STARTING,
                    ServiceState.RUNNING -> setServiceState(ServiceState.STOPPING)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * ServiceLifecycle implementation, starts the service if it is stopped.
     *
     * @param result Callback with result indicating if service has started.
     * @param error Callback informing about service failure if service unknowingly for instance
     * loose connection  to hearing instruments.
     */
    override fun start(
        result: ((AsyncResult<Unit, SMError>) -> Unit)?,
        error: ((error: SMError) -> Unit)?
    ) {
        asyncCondCheckDisposed("Cannot start(), reason: service disposed.") {
            logger.debug(
                TAG,
                "Received request to start() (AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                        "(ServiceState:${serviceState.value})."
            )

            // Starting is idempotent. A start while STARTING or RUNNING reports success at once
            // and keeps the first caller's callbacks. Only a start from STOPPED stores new
            // callbacks.
            when (serviceState.value) {
                ServiceState.STARTING, ServiceState.RUNNING -> {
                    logger.info(
                        TAG,
                        "Cannot start AdvancedRemoteControlService, reason: service already starting or running."
                    )
                    result?.invoke(AsyncResult.Success(Unit))
                }

                ServiceState.STOPPING -> {
                    logger.warning(
                        TAG,
                        "Cannot start AdvancedRemoteControlService, reason: service is stopping."
                    )
                    result?.invoke(
                        AsyncResult.Failure(
                            SMError.InvalidRequest(
                                InvalidRequestReason.InvalidState(
                                    "Cannot start AdvancedRemoteControlService, reason: service is stopping."
                                )
                            )
                        )
                    )
                }

                ServiceState.STOPPED -> {
                    logger.debug(TAG, "Starting...")

                    // The callbacks are stored before the state change, because setServiceState is
                    // what triggers the reactions that complete or fail them.
                    startResultCallback = result
                    errorCallback = error

                    setServiceState(ServiceState.STARTING)
                }
            }
        }
    }

    /**
     * Service lifecycle implementation.
     *
     * @param result Called when the Service has stopped or it was already stopped, and rejects when problems
     * have occurred.
     */
    override fun stop(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        asyncCondCheckDisposed("Cannot stop(), reason: service disposed.") {
            logger.debug(
                TAG,
                "Received request to stop() (AdjustmentState:${rcPresetToAdjust?.adjustmentState}) " +
                        "(ServiceState:${serviceState.value})."
            )

            // A second stop while STOPPING succeeds at once, without waiting for STOPPED. Only the
            // first caller's callback is held for the real completion.
            when (serviceState.value) {
                ServiceState.STOPPING -> {
                    logger.debug(TAG, "AdvancedRemoteControlService is already stopping.")
                    result?.invoke(AsyncResult.Success(Unit))
                }

                ServiceState.STOPPED -> {
                    logger.debug(TAG, "AdvancedRemoteControlService is already stopped.")
                    result?.invoke(AsyncResult.Success(Unit))
                }

                ServiceState.STARTING, ServiceState.RUNNING -> {
                    // A stop during a save is refused, not queued: result gets InvalidState and no
                    // stop callback is stored.
                    if (saveOrReplaceCallback != null) {
                        logger.error(
                            TAG,
                            "Service is saving or replacing a custom Program. It will stop when saved."
                        )
                        result?.invoke(
                            AsyncResult.Failure(
                                SMError.InvalidRequest(
                                    InvalidRequestReason.InvalidState("Service is saving or replacing a custom Program. It will stop when saved.")
                                )
                            )
                        )
                        return@asyncCondCheckDisposed
                    }

                    logger.debug(TAG, "Stopping AdvancedRemoteControlService.")

                    // Stored before the state change, so the STOPPED reaction reached through that
                    // change finds it.
                    stopResultCallback = result
                    setServiceState(ServiceState.STOPPING)
                }
            }
        }
    }

    /**
     * Register for ConnectionService events.
     */
    private fun registerConnectionServiceEvents() {
        // The ?: keeps an existing token, so entering STARTING again cannot add a second
        // connection observer. The token is released on STOPPED, so each new start registers a
        // fresh one.
        if (disposed) {
            logger.error(
                TAG,
                "Cannot register to ConnectionService events, reason: service disposed."
            )
            return
        }

        logger.debug(TAG, "Registering to ConnectionService events")

        connectionServiceStateToken = connectionServiceStateToken ?: connectionService.state.register(
            { handleConnectionServiceStateChanged(it) }
        )
    }

    /**
     * Register for ServiceState changes.
     */
    private fun registerServiceStateEvents() {
        // Same reuse rule as the connection token. This observer is what turns each
        // setServiceState call into a handleServiceStateChangedEvent reaction.
        if (disposed) {
            logger.error(TAG, "Cannot register to ServiceState events, reason: service disposed.")
            return
        }

        logger.debug(
            TAG,
            "Registering to ServiceState events, token(${if (serviceStateToken == null) "null" else "already set"})."
        )
        serviceStateToken =
            serviceStateToken ?: serviceState.register({ handleServiceStateChangedEvent(it) })
    }

    private fun registerRemoteControlEvents() {
        if (disposed) {
            return
        }

        logger.debug(TAG, "registerRemoteControlEvents...")

        // Registers handlers for the remote control's PRESET_KIT, LAST_ERROR and LAST_WARNING
        // properties under remoteControlCascade. handlePresetKitEvent then adds nested
        // registrations for the preset kit and its active preset under the same root, so one
        // unregister call removes them all.
        registrationCascade(this::remoteControlCascade) {
            recurring(rcRemoteControl) {
                handle(RemoteControlTrackableProperty.PRESET_KIT) { handlePresetKitEvent(this) }
                handle(RemoteControlTrackableProperty.LAST_ERROR) { handleLastErrorEvent(this) }
                handle(RemoteControlTrackableProperty.LAST_WARNING) { handleLastWarningEvent(this) }
            }
        }

        logger.debug(TAG, "registerRemoteControlEvents done.")
    }

    internal fun handlePresetKitEvent(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, RemoteControl>
    ) {
        // This is the only write to presetKit. It takes the value at the moment of the PRESET_KIT
        // event.
        presetKit = cascade.target.presetKit?.value

        cascade.recurring(cascade.target.presetKit) {
            // Two handlers watch the same property. The nullable one keeps rcPresetToAdjust in
            // step, including null. The other builds the per-preset registrations in
            // handleActivePresetChangedEvent.
            handleNullable(PresetKitFeatureTrackableProperty.Active) {
                rcPresetToAdjust = target?.active
            }
            handle(PresetKitFeatureTrackableProperty.Active) {
                handleActivePresetChangedEvent(this)
            }
        }
    }

    internal fun <T : PresetKitFeature> handleActivePresetChangedEvent(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, T>
    ) {
        // Registrations are attached to the active preset read here. A change of Active reaches
        // this method again through the handler in handlePresetKitEvent.
        val activePreset = cascade.target?.active

        cascade.recurring(activePreset) {
            // A change to either property reruns all three steps in this order. A
            // HAS_RESETTABLE_CHANGES change therefore also re-evaluates the adjustment state
            // against serviceState.
            handleNullable(
                PresetTrackableProperty.ADJUSTMENT_STATE, PresetTrackableProperty.HAS_RESETTABLE_CHANGES
            ) { _ ->
                propagateButtonStatesUp(this)
                propagateModifierFeaturesUp(this)
                handleAdjustmentStateChangedEvent(this)
            }
            // The base program type is tracked separately and mapped with toProgramType. A null
            // target or a null type sets baseProgramType to null.
            handleNullable(PresetTrackableProperty.ADJUSTMENT_BASE_PROGRAM_TYPE) {
                updateAdjustmentBaseProgramType(this)
            }
        }
    }

    internal fun <T : Preset> propagateButtonStatesUp(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, T>
    ) {
        asyncCondLogDisposed("Cannot propagateButtonStatesUp, reason: service disposed.") {
            propagateCanUpdateUp(cascade)
            propagateCanSaveUp(cascade)
            propagateCanResetUp(cascade)
        }
    }

    internal fun propagateModifierFeaturesUp(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, Preset>
    ) {
        asyncCondLogDisposed("Cannot propagateModifierFeaturesUp, reason: service disposed") {
            // Each wrapper is re-fed from the matching feature of the current preset.
            // softLoudSounds feeds _softLoudNoise, and focus feeds _speechFocus.
            cascade.recurringResettingFeature(cascade.target?.bass, _bass, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.middle, _middle, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.treble, _treble, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.volume, _volume, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.softLoudSounds, _softLoudNoise, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.noiseReduction, _noiseReduction, cascade.target)
            cascade.recurringResettingFeature(cascade.target?.focus, _speechFocus, cascade.target)
        }
    }

    /**
     * Registers on a modifier feature that may be absent. Each event's possibly null target is
     * passed, together with the owning preset, to the wrapper's update.
     */
    @RegistrationCascadeMarker
    private fun <H, T : Cascadeable<P, out RecurringEvent<P>>, P> RegistrationCascade<out H, *>.recurringResettingFeature(
        localTarget: ModifierFeature<out T, Unit>?,
        feature: FeatureImpl<T>,
        preset: Preset
    ) {
        recurringAnyNullable(localTarget) { _ ->
            feature.update(target, preset)
        }
    }

    /**
     * Left and right values are reported separately. An error present on both sides therefore
     * calls handleRcError twice, and errorCallback receives two failures.
     */
    internal fun handleLastErrorEvent
                (cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, RemoteControl>) {
        asyncCondLogDisposed("Cannot handleLastErrorEvent, reason: service disposed.") {
            val lastError = rcRemoteControl.lastError
            lastError?.defactoLValue?.let { handleRcError(it, Side.LEFT) }
            lastError?.defactoRValue?.let { handleRcError(it, Side.RIGHT) }
        }
    }

    internal fun handleLastWarningEvent(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, RemoteControl>
    ) {
        asyncCondLogDisposed("Cannot handleLastWarningEvent, reason: service disposed.") {
            val lastWarning = cascade.target.lastWarning
            // A Combined warning goes to the one-argument handleRcWarning, which acts on only
            // three codes. Side-related values go to the two-argument overload, which also
            // forwards every warning to errorCallback.
            if (lastWarning is SideRelated.Combined) {
                lastWarning.value?.let { handleRcWarning(it) }
            } else {
                lastWarning?.defactoLValue?.let { handleRcWarning(it, Side.LEFT) }
                lastWarning?.defactoRValue?.let { handleRcWarning(it, Side.RIGHT) }
            }
        }
    }

    /**
     * Ensures that the error from Remote Control is properly handled by calling
     * the errorCallback if registered.
     *
     * @param error
     */
    private fun handleRcError(error: RemoteControlError, side: Side?) {
        // A null side is labelled SideIndependent in the message passed to the client.
        val message = "${side ?: "SideIndependent"} error (${error.code}): ${error.message}"
        logger.error(TAG, "Handling error: $message (errorCallback is null:${errorCallback == null})")

        val failure = SMError.RemoteControlFailure(
            reason = RemoteControlFailureReason.DeviceStateChanged(message)
        )

        // UNEXPECTED_ACTIVE_PRESET also stops the service. Every code, including that one, is
        // forwarded to errorCallback as DeviceStateChanged.
        when (error.code) {
            RemoteControlErrorCode.UNEXPECTED_ACTIVE_PRESET -> stop(null)
            else -> { }
        }
        errorCallback?.invoke(failure)
    }

    /**
     * Ensures that the warning from Remote Control is handled properly and that the clients are informed by calling
     * the saveOrReplaceCallback or the errorCallback if registered.
     *
     * @param warning
     */
    internal fun handleRcWarning(warning: RemoteControlWarning) {
        val message = "SideIndependent " +
                "warning (${warning.code}): ${warning.message}"
        logger.warning(TAG, "Handling Warning: $message")
        when (warning.code) {
            // Both presets-full warnings fail a pending save or replace with WARNING severity and
            // clear it. The later clone or replace completion then finds no callback, so it
            // neither stops adjustment nor reports success.
            RemoteControlWarningCode.CUSTOM_PRESETS_FULL_FOR_BASE_PROGRAM -> {
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFullForBaseProgram(),
                            severity = SMSeverity.WARNING
                        )
                    )
                )
                saveOrReplaceCallback = null
            }

            RemoteControlWarningCode.CUSTOM_PRESETS_FULL -> {
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFull(),
                            severity = SMSeverity.WARNING
                        )
                    )
                )
                saveOrReplaceCallback = null
            }

            // TOGGLE_FULL is not tied to a pending save and goes to errorCallback. This overload
            // ignores all other codes.
            RemoteControlWarningCode.TOGGLE_FULL -> errorCallback?.invoke(
                SMError.RemoteControlFailure(
                    reason = RemoteControlFailureReason.PersistencyFailureReason.ToggleFull(),
                    severity = SMSeverity.WARNING
                )
            )

            else -> {
            }
        }
    }

    /**
     * Ensures that the warning from Remote Control is handled properly and that the clients are informed by calling
     * the saveOrReplaceCallback or the errorCallback if registered.
     *
     * @param warning
     */
    internal fun handleRcWarning(warning: RemoteControlWarning, side: Side) {
        val message = "$side " +
                "warning (${warning.code}): ${warning.message}"
        logger.warning(TAG, "Handling Warning: $message")
        when (warning.code) {
            RemoteControlWarningCode.CUSTOM_PRESETS_FULL_FOR_BASE_PROGRAM -> {
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFullForBaseProgram(),
                            severity = SMSeverity.WARNING
                        )
                    )
                )
                saveOrReplaceCallback = null
            }

            RemoteControlWarningCode.CUSTOM_PRESETS_FULL -> {
                saveOrReplaceCallback?.invoke(
                    AsyncResult.Failure(
                        SMError.RemoteControlFailure(
                            reason = RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFull(),
                            severity = SMSeverity.WARNING
                        )
                    )
                )
                saveOrReplaceCallback = null
            }

            RemoteControlWarningCode.TOGGLE_FULL -> errorCallback?.invoke(
                SMError.RemoteControlFailure(
                    reason = RemoteControlFailureReason.PersistencyFailureReason.ToggleFull(),
                    severity = SMSeverity.WARNING
                )
            )

            else -> {
            }
        }
        // Unlike the Combined path, every side-related warning is then also sent to errorCallback
        // as DeviceStateChanged. A side-related TOGGLE_FULL therefore reaches errorCallback twice,
        // once for each kind of failure.
        errorCallback?.invoke(
            SMError.RemoteControlFailure(
                reason = RemoteControlFailureReason.DeviceStateChanged(message)
            )
        )
    }

    /**
     * Updates [canUpdate] from the given preset.
     */
    private fun <T : Preset> propagateCanUpdateUp(cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, T>) {
        // A null target fails the is check, so canUpdate becomes false.
        canUpdate.setValue(
            cascade.target is CustomPreset &&
                    cascade.target?.adjustmentState == AdjustmentState.STARTED
        )

        logger.debug(
            cascade.TAG,
            "CanUpdate: ${canUpdate.value} " +
                    "(adjustmentState:${cascade.target?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )
    }

    /**
     * Updates [canSave] from the given preset.
     */
    private fun <T : Preset> propagateCanSaveUp(cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, T>) {
        // True when the preset offers a customPresetCloneable and its adjustment is STARTED. For
        // example, a custom preset with a cloneable in STARTED makes both canSave and canUpdate
        // true.
        canSave.setValue(
            cascade.target?.customPresetCloneable != null &&
                    cascade.target?.adjustmentState == AdjustmentState.STARTED
        )

        logger.debug(
            cascade.TAG,
            "CanSave: ${canSave.value} " +
                    "(adjustmentState:${cascade.target?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )
    }

    /**
     * Updates [canReset] from the given preset.
     */
    private fun <T : Preset> propagateCanResetUp(cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, T>) {
        val activePreset = cascade.target

        // All three conditions must hold. A STARTED preset with no resettable changes gives false,
        // and so does any preset whose adjustment is not STARTED.
        canReset.setValue(
            activePreset != null && activePreset.hasResettableChanges &&
                    activePreset.adjustmentState == AdjustmentState.STARTED
        )

        logger.debug(
            cascade.TAG,
            "CanReset: ${canReset.value} " +
                    "(adjustmentState:${cascade.target?.adjustmentState}) " +
                    "(ServiceState:${serviceState.value})."
        )
    }

    internal fun updateAdjustmentBaseProgramType(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, Preset>
    ) {
        asyncCondCheckDisposed {

            baseProgramType.setValue(
                cascade.target?.adjustmentBaseProgramType?.toProgramType()
            )
        }
    }

    internal fun handleAdjustmentStateChangedEvent(
        cascade: RegistrationCascade<AdvancedRemoteControlServiceImpl, Preset>
    ) {
        asyncCondLogDisposed("Ignoring handleAdjustmentStateChangedEvent, reason: service disposed.") {
            // A missing target or a null state ends the handler without touching serviceState.
            val adjustmentState = cascade.target?.adjustmentState ?: return@asyncCondLogDisposed
            logger.debug(
                TAG,
                "AdjustmentState changed to $adjustmentState (ServiceState:${serviceState.value})."
            )

            // A started state matters only while STARTING, where it moves the service to RUNNING
            // and so completes start. While RUNNING it changes nothing.
            if (adjustmentState.isStarted()) {
                if (serviceState.value == ServiceState.STARTING) {
                    setServiceState(ServiceState.RUNNING)
                }
            } else {
                when (serviceState.value) {
                    // Any stop of adjustment moves the service from STARTING or RUNNING to
                    // STOPPING. The STOPPING reaction then finds adjustment no longer started and
                    // goes on to STOPPED. For example, STOPPED_HI_IS_CHARGING while RUNNING first
                    // sends DeviceStateChanged with "Stopped HI is charging."
                    ServiceState.STARTING, ServiceState.RUNNING -> {
                        // Only stops that were not requested by the user are reported as failures.
                        if (adjustmentState != AdjustmentState.STOPPED_USER_REQUEST &&
                            adjustmentState != AdjustmentState.STOPPED_USER_REQUEST_SUCCESS
                        ) {
                            errorCallback?.invoke(
                                SMError.RemoteControlFailure(
                                    reason = RemoteControlFailureReason.DeviceStateChanged(stateToMessage(adjustmentState))
                                )
                            )
                        }
                        setServiceState(ServiceState.STOPPING)
                    }

                    // Any stopped state seen while STOPPING completes the stop. One example is the
                    // state caused by stopAdjustment(STOPPED_USER_REQUEST) in the STOPPING
                    // reaction.
                    ServiceState.STOPPING -> setServiceState(ServiceState.STOPPED)

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * when is used as an expression over AdjustmentState with no else branch, so it must stay
     * exhaustive. A new state needs a message here or the code will not compile.
     */
    internal fun stateToMessage(state: AdjustmentState): String {
        val message: String = when (state) {
            // handleAdjustmentStateChangedEvent calls this only on its not-started branch.
            AdjustmentState.STARTED -> "Started."

            AdjustmentState.STOPPED_USER_REQUEST_SUCCESS ->
                "Advanced Remote Control stopped by user request success."

            AdjustmentState.STOPPED_USER_REQUEST -> "Advanced Remote Control stopped by user request."

            AdjustmentState.STOPPED_ACTIVE_PRESET_CHANGED -> {
                "Advanced Remote Control stopped. The active program was changed from a button press on " +
                        "the device or with BasicRemoteControlService."
            }

            AdjustmentState.STOPPED_ACTIVE_PRESET_TINNITUS_NOISER_CHANGED -> {
                "Advanced Remote Control stopped. Tinnitus noiser value was changed from a button press on " +
                        "the device or with BasicRemoteControlService."
            }

            AdjustmentState.STOPPED_ACTIVE_PRESET_VOLUME_CHANGED ->
                "Advanced Remote Control stopped. Volume was changed from a button press on the device " +
                        "or with BasicRemoteControlService."

            AdjustmentState.STOPPED_UNDEFINED ->
                "Advanced Remote Control stopped for an unknown reason."

            AdjustmentState.STOPPED_CONNECTION_FAILURE -> "Stopped connection failure."

            AdjustmentState.STOPPED_HI_IS_CHARGING -> "Stopped HI is charging."

            AdjustmentState.STOPPED_GENERIC_FAULT -> "Stopped generic failure."
        }

        return message
    }

    /**
     * Maps the deletable preset ids, preferring those exceeding the base program limit, to the given programs.
     */
    private fun PresetKitFeature.getDeletableProgramsOnExceedingCustomProgramLimit(
        allPrograms: List<Program>
    ): List<Program> {
        // Base-program ids are used whenever that list is non-empty; the custom-limit list is used
        // only when it is empty. For example, base [5] and custom [7, 8] yield just the program
        // with id 5.
        val deletablePresetIds = if (deletablePresetsOnExceedingBaseProgramLimit.isEmpty()) {
            deletablePresetsOnExceedingCustomPresetLimit
        } else {
            deletablePresetsOnExceedingBaseProgramLimit
        }
        // The result keeps the order of the id list. first throws NoSuchElementException when an
        // id matches no entry in allPrograms.
        return deletablePresetIds.map { presetId -> allPrograms.first { it.id == presetId } }
    }

    /**
     * Removes all event registrations.
     * This happens when the service is disposed.
     */
    private fun unregisterAllEvents() {
        logger.debug(TAG, "Unregister for events (ServiceState:${serviceState.value}).")

        // Called only from dispose, after stop. The serviceState observer is released last, after
        // the connection and remote-control listeners.
        unregisterConnectionServiceEvents()
        unregisterRemoteControlEvents()
                unregisterServiceStateEvents()
    }

    /**
     * Unregister from RemoteControl events.
     */
    private fun unregisterRemoteControlEvents() {
        logger.debug(TAG, "Unregistering from RemoteControl events")

        // A second call finds the field null and only logs.
        remoteControlCascade?.unregister()
        remoteControlCascade = null
    }

    /**
     * Unregister from ConnectionService events.
     */
    private fun unregisterConnectionServiceEvents() {
        logger.debug(TAG, "Unregistering from ConnectionService events")
        connectionServiceStateToken?.unregister()
        connectionServiceStateToken = null
    }

    /**
     * Unregister from the ServiceState changes.
     */
    private fun unregisterServiceStateEvents() {
        logger.debug(TAG, "Unregistering from ServiceState events")
        serviceStateToken?.unregister()
        serviceStateToken = null
    }

    /**
     * Stops the service and removes all event registrations.
     */
    override fun dispose() {
        logger.debug(TAG, "dispose().")

        // The whole disposal runs inside syncCond and checks disposed there, so a repeated dispose
        // only logs.
        handler.syncCond {
            if (!disposed) {
                logger.debug(TAG, "Disposing...")

                // stop runs first, while disposed is still false. Every listener, including the
                // serviceState observer, is then released before super.dispose.
                stop(null)
                unregisterAllEvents()
                super.dispose()

                logger.debug(TAG, "Disposed.")
            } else {
                logger.debug(TAG, "Already disposed.")
            }
        }
    }

    /**
     * Static method to validate a name given as an argument.
     * Names has to meet the following conditions:
     * - Between 1 and 22 characters.
     */
    internal companion object {
        /**
         * Counts Unicode code points, not UTF-16 units, so a character outside the Basic
         * Multilingual Plane counts once. For example, "Home" gives 4 and passes. "" gives 0 and a
         * 23-character name gives 23; both return InvalidArgument with OutOfRange.
         */
        fun validateName(name: String): SMError? {
            val length = name.codePointCount(0, name.length)
            return if (length in 1..22) {
                null
            } else {
                SMError.InvalidArgument(
                    InvalidArgumentReason.OutOfRange(
                        "Cannot rename, reason: The name argument is less than 1 character or greater than 22 characters."
                    )
                )
            }
        }
    }
}
