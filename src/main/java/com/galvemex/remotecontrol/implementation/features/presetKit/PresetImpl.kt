/*
 * Wraps one preset reported by the remote-control service as an observable preset model that holds
 * its identity, names, adjustment-session state and per-side modifier features. Plain properties
 * raise propertyChanged through notifyOnNotEqual. The modifier features live in two backing maps,
 * persisted and volatile, and report their own changes through modifierFeaturePropertyChanged,
 * which onModifierFeatureChanged folds into hasResettableChanges. Tuning-service callbacks are
 * posted to the handler before they touch state, and several flags feed updateCanStartAdjustment.
 * Fresh data arrives through update, after which updateModifierFeatures must run to rebuild the
 * features from rawModifierLevels and rawCombinedModifierLevels. Edits go back to the device
 * through applyChanges or resetChangesToReference.
 */
package com.galvemex.remotecontrol.implementation.features.presetKit

import android.os.Handler

import com.galvemex.remotecontrol.AdjustmentStoppedReason
import com.galvemex.remotecontrol.AppLogger
import com.galvemex.remotecontrol.Level
import com.galvemex.remotecontrol.MessageSeverity
import com.galvemex.remotecontrol.ModifierLevels
import com.galvemex.remotecontrol.ModifierValues
import com.galvemex.remotecontrol.Preset as RcPreset
import com.galvemex.remotecontrol.PresetDeleteStatus
import com.galvemex.remotecontrol.PresetKitService
import com.galvemex.remotecontrol.PresetType
import com.galvemex.remotecontrol.ProgramType
import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.StreamingSourceInfo
import com.galvemex.remotecontrol.Tristate
import com.galvemex.remotecontrol.TuningObserver
import com.galvemex.remotecontrol.TuningService
import com.galvemex.remotecontrol.glue.helper.deglued
import com.galvemex.remotecontrol.glue.helper.glued
import com.galvemex.remotecontrol.implementation.common.ReDelegate
import com.galvemex.remotecontrol.implementation.common.containsAnyOf
import com.galvemex.remotecontrol.implementation.features.preset.CustomPresetCloneableFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.LevelImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierFeatureImpl.CombinedModifierFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierFeatureImpl.IndividualModifierFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.ModifierTemplatesFeatureImpl
import com.galvemex.remotecontrol.implementation.features.preset.featureTypes.MuteState
import com.galvemex.remotecontrol.implementation.remotecontrol.CallCompletedCallbackImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.PreemptiveCallCompletedCallbackImpl
import com.galvemex.remotecontrol.interfacemodel.Cascadeable
import com.galvemex.remotecontrol.interfacemodel.doWithoutNotifications
import com.galvemex.remotecontrol.interfacemodel.registrationCascade
import com.galvemex.remotecontrol.interfacemodel.BaseCascade
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.common.Copyable
import com.galvemex.remotecontrol.interfacemodel.features.common.Updatable
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.AdjustmentState
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.Preset as InterfacePreset
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetName
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetState
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetTrackableProperty
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.ProgramType as InterfaceProgramType
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.StreamingSourceType
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.Level as InterfaceLevel
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierFeature

import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0

/**
 * Abstract base. The constructor preset seeds the initial property values, the two services carry
 * every outgoing call, and the handler both runs the tuning callbacks and is handed to every
 * completion callback created here.
 */
internal abstract class PresetImpl(
    rcPreset: RcPreset,
    protected var presetRcPrivateKitService: PresetKitService,
    internal var presetTuningService: TuningService,
    applicableSides: Set<Side>,
    adjustmentEnabled: Boolean,
    internal val presetBus: PresetBus,
    private val handler: Handler,
    internal val appLogger: AppLogger
) : InterfacePreset, Updatable<RcPreset>, TuningObserver {
    /**
     * Internal change kinds that the modifier features raise through
     * modifierFeaturePropertyChanged; onModifierFeatureChanged checks for each of these five, so a
     * new value must also be added there if it should recompute hasResettableChanges.
     */
    enum class InternalModifierFeatureTrackableProperty {
        REGISTERED, VALUE_CHANGED, SUB_VALUE_CHANGED,
        RESET_TO_REFERENCE, UPDATED_REFERENCE,
    }

    /**
     * Public change event; the notifyOnNotEqual properties, the persisted feature delegates and
     * the ambient balance and tinnitus delegates all raise their PresetTrackableProperty on it.
     */
    override var propertyChanged: RecurringEvent<PresetTrackableProperty> = RecurringEvent()
    /**
     * Holds the presetBus registration made in init so unregisterFromPresetBus can undo it; null
     * until registrationCascade assigns it.
     */
    internal var cascade: BaseCascade<PresetImpl>? = null

    /**
     * Builds a delegate whose change callback notifies all given properties in one call, so one
     * assignment can raise several PresetTrackableProperty values together.
     */
    private fun <T> notifyOnNotEqual(init: T, vararg properties: PresetTrackableProperty): ReadWriteProperty<Any?, T> =
        doOnNotEqual(init) { propertyChanged.notify(*properties) }

    override var id: Int by notifyOnNotEqual(
        rcPreset.id,
        PresetTrackableProperty.ID
    )

    /**
     * Starts false, so activate fails its require check until other code sets this to true.
     */
    override var canActivate by notifyOnNotEqual(
        init = false,
        PresetTrackableProperty.CAN_ACTIVATE
    )

    /**
     * Taken from the constructor preset only; update refreshes the names but not this property.
     */
    override var streamingSourceType: StreamingSourceType? by notifyOnNotEqual(
        init = rcPreset.streamingSourceInfo?.streamingSourceType?.unboxed?.deglued,
        PresetTrackableProperty.STREAMING_SOURCE_TYPE
    )

    /**
     * Declared val, so only the constructor value is ever seen; update refreshes neither
     * baseProgramType nor baseProgramId nor instanceKey.
     */
    override val baseProgramType: InterfaceProgramType by notifyOnNotEqual(
        rcPreset.programInstanceKey.programType.deglued,
        PresetTrackableProperty.BASE_PROGRAM_TYPE
    )

    override val baseProgramId: Int by notifyOnNotEqual(
        rcPreset.baseProgramId,
        PresetTrackableProperty.BASE_PROGRAM
    )

    override val instanceKey: Int by notifyOnNotEqual(
        rcPreset.programInstanceKey.instanceKey.toInt(),
        PresetTrackableProperty.INSTANCE_KEY
    )

    // Assume that a preset cannot start adjustment at first.
    // Will change with the first updateCanStartAdjustment call.
    override var canStartAdjustment by notifyOnNotEqual(
        init = false,
        PresetTrackableProperty.CAN_START_ADJUSTMENT
    )

    /**
     * Becomes STARTED only in adjustmentSessionStarted; the stop and failure callbacks store their
     * reason here via deglued, and startAdjustment resets it without notification.
     */
    override var adjustmentState: AdjustmentState by notifyOnNotEqual(
        init = AdjustmentState.STOPPED_UNDEFINED,
        PresetTrackableProperty.ADJUSTMENT_STATE
    )

    /**
     * Starts DELETABLE; nothing in this class assigns it afterwards.
     */
    override var deleteStatus: PresetDeleteStatus by notifyOnNotEqual(
        init = PresetDeleteStatus.DELETABLE,
        PresetTrackableProperty.DELETE_STATUS
    )

    /**
     * Program type of the situation being adjusted; set by the session-start and situation-changed
     * callbacks, cleared to null when a session stops, and left unchanged when a start fails.
     */
    override var adjustmentBaseProgramType: InterfaceProgramType? by
        notifyOnNotEqual(
            init = null,
            PresetTrackableProperty.ADJUSTMENT_BASE_PROGRAM_TYPE
        )

    /**
     * Recomputed in onModifierFeatureChanged from both feature maps; updateReference and
     * resetChangesToReference do nothing while it is false.
     */
    override var hasResettableChanges by notifyOnNotEqual(
        init = false,
        PresetTrackableProperty.HAS_RESETTABLE_CHANGES
    )

    /**
     * Factory presets are named by their factory type, custom ones by display name, and fitted
     * ones by program type and streaming source; see toPresetName.
     */
    override var originalName: PresetName by notifyOnNotEqual(
        init = rcPreset.toPresetName(rcPreset.streamingSourceInfo),
        PresetTrackableProperty.ORIGINAL_NAME
    )

    /**
     * Delegates.observable runs the callback on every assignment, even of an unchanged value, so
     * canStartAdjustment is recomputed each time isActive is written; unlike the others, it raises
     * no propertyChanged itself.
     */
    override var isActive by Delegates.observable(false) { _, _, _ ->
        updateCanStartAdjustment()
    }

    /**
     * A custom display name wins, otherwise originalName is used. Because originalName is declared
     * earlier, its initializer has already run when this one reads it.
     */
    override var displayName by notifyOnNotEqual(
        init = rcPreset.displayName?.let { PresetName.Custom(it) } ?: originalName,
        PresetTrackableProperty.DISPLAY_NAME
    )

    /**
     * Read once from the constructor preset; update does not refresh it, so it is fixed for the
     * object's life.
     */
    private val supportsEAdjust = rcPreset.supportsEAdjust

    /**
     * True from the moment startAdjustment or stopAdjustment sends a request until a
     * session-stopped or start-failed callback clears it. Meanwhile canStartAdjustment stays
     * false, and stopAdjustment can reach the service before STARTED arrives.
     */
    private var stopAdjustmentExpected by doOnNotEqual(init = false) {
        updateCanStartAdjustment()
    }

    /**
     * Set to true by any presetBus event through the handler registered in init; nothing in this
     * class sets it back to false.
     */
    internal var changePresetExpected by doOnNotEqual(init = false) {
        updateCanStartAdjustment()
    }

    internal var adjustmentEnabled by doOnNotEqual(adjustmentEnabled) {
        updateCanStartAdjustment()
    }

    /**
     * Left and right levels from the last preset seen; the callback is empty, so a change takes
     * effect only when updateModifierFeatures reads it.
     */
    private var rawModifierLevels: Pair<ModifierLevels?, ModifierLevels?> by
    doOnNotEqual(init = null to null) {
    }

    /**
     * Decides which sides are written to the device and which sides individual features take
     * values from.
     */
    internal var applicableSides: Set<Side> by doOnNotEqual(applicableSides) {
    }

    /**
     * Set from outside; one of the conditions that updateCanStartAdjustment requires to be true.
     */
    internal var hasModifierFeaturesAvailable by doOnNotEqual(init = false) {
        updateCanStartAdjustment()
    }

    // Backing map of the persisted modifier features; the delegated properties below
    // read and write their values here.
    private var persistedModifierFeatures: MutableMap<String, ModifierFeatureImpl<*, *>?> =
        mutableMapOf()
    /**
     * Handed to every feature built in updateCombinedFeature and updateIndividualFeature as its
     * hasResettableChangesChanged event; init routes it to onModifierFeatureChanged.
     */
    private val modifierFeaturePropertyChanged: RecurringEvent<InternalModifierFeatureTrackableProperty> =
        RecurringEvent()

    /**
     * Delegate factory for the persisted features. It stores into persistedModifierFeatures and
     * compares old and new by identity, so replacing a feature with another instance or with null
     * raises HAS_RESETTABLE_CHANGES, while writing back the same instance does not.
     */
    private fun <F : ModifierFeatureImpl<*, *>?> persistedMFMapRD(): ReDelegate<F> {
        return ReDelegate(null, persistedModifierFeatures) { (old, new) ->
            if (old !== new) {
                propertyChanged.notify(PresetTrackableProperty.HAS_RESETTABLE_CHANGES)
            }
        }
    }

    /**
     * These seven persisted features are the ones updateReference and resetChangesToReference act
     * on.
     */
    override var volume: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var bass: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var middle: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var treble: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var noiseReduction: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var focus: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    override var softLoudSounds: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by persistedMFMapRD()

    /**
     * Backing map for features that updateReference and resetChangesToReference leave alone;
     * onModifierFeatureChanged still counts them for hasResettableChanges.
     */
    private var volatileModifierFeatures: MutableMap<String, ModifierFeatureImpl<*, *>?> =
        mutableMapOf()

    /**
     * Like persistedMFMapRD, but with an optional callback and no built-in notification; vcVolume
     * and mute pass none.
     */
    private fun <F : ModifierFeatureImpl<*, *>?> volatileMFMapRD(
        onSet: ((Pair<F, F>) -> Unit)? = null
    ): ReDelegate<F> {
        return ReDelegate(null, volatileModifierFeatures, onSet)
    }

    /**
     * Individual per-side feature, whose left and right values come from separate sources; see
     * updateIndividualFeature.
     */
    override var vcVolume: IndividualModifierFeatureImpl<LevelImpl, Level>?
            by volatileMFMapRD()

    override var mute: IndividualModifierFeatureImpl<MuteState, Level>?
            by volatileMFMapRD()

    override var ambientBalance: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by volatileMFMapRD {
                // Compares with != (equals) rather than by identity, unlike the persisted
                // delegates.
                if (it.first != it.second) {
                    propertyChanged.notify(PresetTrackableProperty.CAN_MODIFY_AMBIENT_BALANCE)
                }
            }

    override var tinnitusNoiser: CombinedModifierFeatureImpl<LevelImpl, Level>?
            by volatileMFMapRD {
                if (it.first != it.second) {
                    propertyChanged.notify(PresetTrackableProperty.CAN_MODIFY_TINNITUS)
                }
            }

    /**
     * Starts null and receives update calls only once other code has set it.
     */
    override var modifierTemplates: ModifierTemplatesFeatureImpl? = null

    /**
     * Created with the constructor preset's id; update does not recreate it when the id changes.
     */
    override var customPresetCloneable: CustomPresetCloneableFeatureImpl? = CustomPresetCloneableFeatureImpl(
        presetRcPrivateKitService,
        rcPreset.id,
        handler
    )

    /** A preset in an adjustment session is ADJUSTING, any other one READY. */
    override val state: PresetState
        get() = if (adjustmentState.isStarted()) PresetState.ADJUSTING else PresetState.READY

    /** The presets the devices report carry no persistency level. */
    override val persistency: ModifierFeature<out InterfaceLevel, Unit>? = null

    init {
        // Any presetBus event marks a preset change as expected, which forces canStartAdjustment
        // to false; the registration is kept in cascade.
        registrationCascade(::cascade) {
            recurringAny(presetBus) { changePresetExpected = true }
        }

        // Only stores the raw levels; no modifier feature exists until updateModifierFeatures
        // runs.
        rawModifierLevels = rcPreset.leftModifierLevels to rcPreset.rightModifierLevels

        // Every feature change report ends up in onModifierFeatureChanged, which recomputes
        // hasResettableChanges.
        modifierFeaturePropertyChanged.addRecurringHandler {
            onModifierFeatureChanged(it)
        }
    }

    /**
     * Nothing here changes displayName; the new name only shows up once a later update carries it
     * in. onCompleted runs through a callback bound to the handler.
     */
    override fun rename(newName: String, onCompleted: (() -> Unit)?) {
        presetRcPrivateKitService.renamePresetAsync(id, newName, CallCompletedCallbackImpl(handler, onCompleted))
    }

    /**
     * require throws IllegalArgumentException when canActivate is false. The expected switch is
     * announced on presetBus first. If this preset is not the active one, any running session is
     * then stopped without a completion callback before activation is requested. onPreemted goes
     * to the preemptive callback.
     */
    override fun activate(silent: Boolean, onCompleted: (() -> Unit)?, onPreemted: (() -> Unit)?) {
        require(canActivate)
        presetBus.notifyPrepareForExpectedPresetSwitch()
        if (!isActive) {
            presetTuningService.stopAdjustmentSessionAsync(AdjustmentStoppedReason.ACTIVE_PRESET_CHANGE, null)
        }
        presetRcPrivateKitService.activatePresetAsync(
            id,
            silent,
            PreemptiveCallCompletedCallbackImpl(handler, onCompleted, onPreemted)
        )
    }

    /**
     * Posted to the handler so that all state changes run there. The preset is refreshed first,
     * then updateReference commits any resettable values as the new reference, so a later reset
     * returns to the start-of-session values; only then does the state turn STARTED.
     */
    override fun adjustmentSessionStarted(
        activePreset: RcPreset,
        programTypeOfAdjustedSituation: ProgramType
    ) {
        handler.post {
            update(activePreset)
            updateReference()

            adjustmentBaseProgramType =
                programTypeOfAdjustedSituation.deglued

            adjustmentState = AdjustmentState.STARTED
        }
    }

    /**
     * Refreshes the preset and the adjusted program type but leaves the reference and
     * adjustmentState untouched.
     */
    override fun adjustedSituationChanged(
        activePreset: RcPreset,
        programTypeOfAdjustedSituation: ProgramType
    ) {
        handler.post {
            update(activePreset)

            adjustmentBaseProgramType =
                programTypeOfAdjustedSituation.deglued
        }
    }

    /**
     * Any reason other than USER_REQUEST_SUCCESS discards the session's persisted edits:
     * resetChangesToReference restores the references and sends them to the device. A successful
     * user stop keeps the edited values.
     */
    override fun adjustmentSessionStopped(reason: AdjustmentStoppedReason) {
        handler.post {
            stopAdjustmentExpected = false
            adjustmentBaseProgramType = null
            adjustmentState = reason.deglued

            if (reason != AdjustmentStoppedReason.USER_REQUEST_SUCCESS) {
                resetChangesToReference()
            }
        }
    }

    /**
     * Clears the pending flag and records the failure reason, but keeps adjustmentBaseProgramType
     * and performs no reset.
     */
    override fun startAdjustmentSessionFailed(reason: AdjustmentStoppedReason) {
        handler.post {
            stopAdjustmentExpected = false
            adjustmentState = reason.deglued
        }
    }

    /**
     * Does nothing unless the preset is active, and does not consult canStartAdjustment. The state
     * is reset inside doWithoutNotifications. stopAdjustmentExpected is raised before the request,
     * which disables canStartAdjustment while the request is outstanding.
     */
    override fun startAdjustment() {
        if (isActive) {
            doWithoutNotifications { adjustmentState = AdjustmentState.STOPPED_UNDEFINED }
            stopAdjustmentExpected = true
            presetTuningService.startAdjustmentSessionAsync(this)
        }
    }

    /**
     * Sends a stop only for the active preset, and only while a request is pending or a session is
     * STARTED. For example, with isActive true, state STOPPED_UNDEFINED and no pending request, no
     * service call is made and onCompleted runs at once on the caller's thread.
     */
    override fun stopAdjustment(reason: AdjustmentState, onCompleted: (() -> Unit)?) {
        if (isActive && (stopAdjustmentExpected || adjustmentState == AdjustmentState.STARTED)) {
            stopAdjustmentExpected = true
            presetTuningService.stopAdjustmentSessionAsync(
                reason.glued,
                CallCompletedCallbackImpl(handler, onCompleted)
            )
        } else {
            onCompleted?.invoke()
            stopAdjustmentExpected = false
        }
    }

    /**
     * canStartAdjustment is the AND of six conditions. For example, an active, enabled preset that
     * has modifier features and supports EAdjust still gets false while stopAdjustmentExpected or
     * changePresetExpected is true. Debug logging happens only for the active preset.
     */
    internal fun updateCanStartAdjustment() {
        val oldCanStartAdjustment = canStartAdjustment
        canStartAdjustment = supportsEAdjust && adjustmentEnabled &&
                isActive && hasModifierFeaturesAvailable && !stopAdjustmentExpected &&
                !changePresetExpected
        if (isActive) {
            appLogger.logMessage(MessageSeverity.DEBUG, TAG,
                "updateCanStartAdjustment: PresetId: $id, canStartAdjustment changed " +
                        "from $oldCanStartAdjustment to $canStartAdjustment")
            appLogger.logMessage(MessageSeverity.DEBUG, TAG,
                "updateCanStartAdjustment: PresetId: $id, Must all be true: " +
                        "adjustmentEnabled: $adjustmentEnabled; " +
                        "isActive: $isActive; " +
                        "hasModifierFeaturesAvailable: $hasModifierFeaturesAvailable; " +
                        "supportsEAdjust: $supportsEAdjust;"
            )
            appLogger.logMessage(MessageSeverity.DEBUG, TAG,
                "updateCanStartAdjustment: PresetId: $id, Must all be false: " +
                        "stopAdjustmentExpected: $stopAdjustmentExpected; " +
                        "changePresetExpected: $changePresetExpected;"
            )
        }
    }

    /**
     * A stop request sent here is not awaited; applyModifierFeaturesChanges runs right after it in
     * the same call.
     */
    override fun applyChanges() {
        // Changes of the volatile modifiers stop a running adjustment session first.
        if (vcVolume?.hasResettableChanges == true || tinnitusNoiser?.hasResettableChanges == true ||
            mute?.hasResettableChanges == true || ambientBalance?.hasResettableChanges == true
        ) {
            if (adjustmentState == AdjustmentState.STARTED) {
                stopAdjustment(reason = AdjustmentState.STOPPED_ACTIVE_PRESET_VOLUME_CHANGED)
            }
        }
        applyModifierFeaturesChanges()
    }

    /**
     * Builds one ModifierValues per applicable side and null for the other. With applicableSides
     * {LEFT}, only left values are sent and the right argument is null.
     */
    private fun applyModifierFeaturesChanges() {
        val modifierValuesLeft =
            if (applicableSides.contains(Side.LEFT)) {
                createModifierValues(this, Side.LEFT)
            } else {
                null
            }

        val modifierValuesRight =
            if (applicableSides.contains(Side.RIGHT)) {
                createModifierValues(this, Side.RIGHT)
            } else {
                null
            }

        presetTuningService.setAndActivateModifierValuesAsync(id, modifierValuesLeft, modifierValuesRight)
    }

    /**
     * Only persisted features get a new reference; volatile ones keep theirs.
     */
    override fun updateReference() {
        appLogger.logMessage(MessageSeverity.DEBUG, TAG,
            "updateReference: PresetId: $id, updateReference() hasResettableChanges:"
                    + hasResettableChanges
        )

        if (hasResettableChanges) {
            persistedModifierFeatures.values.forEach { it?.updateReference() }
        }
    }

    /**
     * Restores every persisted feature to its reference and then pushes the result to the device;
     * volatile features are not reset here.
     */
    override fun resetChangesToReference() {
        appLogger.logMessage(MessageSeverity.DEBUG, TAG,
            "resetChangesToReference: PresetId: $id, resetChangesToReference() " +
                    "hasResettableChanges:" + hasResettableChanges
        )
        if (hasResettableChanges) {
            persistedModifierFeatures.values.forEach { it?.resetChangesToReference() }
            applyModifierFeaturesChanges()
        }
    }

    /**
     * Refreshes id, names and raw levels but does not rebuild the modifier features;
     * updateModifierFeatures must run afterwards for new levels to reach volume, bass and the
     * rest.
     */
    override fun update(from: RcPreset) {
        id = from.id
        originalName = from.toPresetName(from.streamingSourceInfo)
        displayName = from.displayName?.let { PresetName.Custom(it) } ?: originalName
        rawModifierLevels = from.leftModifierLevels to from.rightModifierLevels

        modifierTemplates?.update(from)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun allPersistedModifiersEnabled(areEnabled: Tristate) {
        // Intentionally empty.
    }

    /**
     * Combined features take their values from rawCombinedModifierLevels, while vcVolume and mute
     * take separate left and right values from rawModifierLevels. Notifications on propertyChanged
     * are delayed across the whole batch.
     */
    internal fun updateModifierFeatures() {
        val left = rawModifierLevels.first
        val right = rawModifierLevels.second
        // The local copy lets the compiler smart-cast after require, which it cannot do on a
        // mutable property; a null value makes require throw IllegalArgumentException.
        val rawCombinedModifierLevels = rawCombinedModifierLevels
        require(rawCombinedModifierLevels != null)
        doWithPresetNotificationsDelayed {
            updateCombinedFeature(this::volume, rawCombinedModifierLevels.volume, ::LevelImpl)
            updateCombinedFeature(this::bass, rawCombinedModifierLevels.bass, ::LevelImpl)
            updateCombinedFeature(this::middle, rawCombinedModifierLevels.middle, ::LevelImpl)
            updateCombinedFeature(this::treble, rawCombinedModifierLevels.treble, ::LevelImpl)
            updateCombinedFeature(this::noiseReduction, rawCombinedModifierLevels.noiseReduction, ::LevelImpl)
            updateCombinedFeature(this::focus, rawCombinedModifierLevels.focus, ::LevelImpl)
            updateCombinedFeature(this::softLoudSounds, rawCombinedModifierLevels.softLoudSounds, ::LevelImpl)
            updateIndividualFeature(this::vcVolume, left?.vcVolume, right?.vcVolume, ::LevelImpl)
            updateIndividualFeature(this::mute, left?.mute, right?.mute, ::MuteState)
            updateCombinedFeature(this::ambientBalance, rawCombinedModifierLevels.ambientBalance, ::LevelImpl)
            updateCombinedFeature(this::tinnitusNoiser, rawCombinedModifierLevels.tinnitusNoiser, ::LevelImpl)
        }
    }

    /**
     * Combined levels supplied by other code; updateModifierFeatures refuses to run while this is
     * null.
     */
    internal var rawCombinedModifierLevels: ModifierLevels? = null

    /**
     * A null source, or additionalReasonToBeNull returning true, removes the feature. Otherwise an
     * existing feature is updated in place and keeps its instance, so the persisted delegates
     * raise nothing. Only an empty property gets a newly built feature wired to the shared event.
     */
    internal fun <V, U> updateCombinedFeature(
        feature: KMutableProperty0<CombinedModifierFeatureImpl<V, U>?>,
        source: U?,
        mapper: (U) -> V,
        additionalReasonToBeNull: () -> Boolean = { false }
    ) where V : Cascadeable<Unit, RecurringEvent<Unit>>, V : Copyable<V> {
        if (source == null || additionalReasonToBeNull()) {
            feature.set(null)
        } else {
            feature.get()?.update(SideRelated.Combined(source))
                ?: feature.set(
                    CombinedModifierFeatureImpl(
                        source = SideRelated.Combined(source),
                        mapper = mapper,
                        hasResettableChangesChanged = modifierFeaturePropertyChanged
                    )
                )
        }
    }

    internal fun <V, U> updateIndividualFeature(
        feature: KMutableProperty0<IndividualModifierFeatureImpl<V, U>?>,
        leftSource: U?,
        rightSource: U?,
        mapper: (U) -> V,
        additionalReasonToBeNull: () -> Boolean = { false }
    ) where V : Cascadeable<Unit, RecurringEvent<Unit>>, V : Copyable<V> {
        // Values for sides outside applicableSides are dropped first. For example, applicableSides
        // {RIGHT} with a non-null leftSource and a null rightSource leaves both null, so the
        // feature is removed.
        val leftSourceIfApplicable = if (applicableSides.contains(Side.LEFT)) {
            leftSource
        } else {
            null
        }
        val rightSourceIfApplicable = if (applicableSides.contains(Side.RIGHT)) {
            rightSource
        } else {
            null
        }
        if ((leftSourceIfApplicable == null && rightSourceIfApplicable == null) ||
            additionalReasonToBeNull()
        ) {
            feature.set(null)
        } else {
            feature.get()?.update(
                SideRelated.Individual(
                    leftSourceIfApplicable,
                    rightSourceIfApplicable
                )
            )
                ?: feature.set(
                    IndividualModifierFeatureImpl(
                        source = SideRelated.Individual(
                            leftSourceIfApplicable,
                            rightSourceIfApplicable
                        ),
                        mapper = mapper,
                        hasResettableChangesChanged = modifierFeaturePropertyChanged
                    )
                )
        }
    }

    internal fun unregisterFromPresetBus() {
        cascade?.unregister()
    }

    /**
     * containsAnyOf lists all five enum values, so any non-empty set triggers the recount.
     * hasResettableChanges becomes true when any feature in either map has resettable changes, and
     * false otherwise.
     */
    internal fun onModifierFeatureChanged(properties: Set<InternalModifierFeatureTrackableProperty>) {
        if (properties.containsAnyOf(
                InternalModifierFeatureTrackableProperty.REGISTERED,
                InternalModifierFeatureTrackableProperty.SUB_VALUE_CHANGED,
                InternalModifierFeatureTrackableProperty.VALUE_CHANGED,
                InternalModifierFeatureTrackableProperty.RESET_TO_REFERENCE,
                InternalModifierFeatureTrackableProperty.UPDATED_REFERENCE
            )
        ) {
            val persistedModifierFeaturesWithChanges = persistedModifierFeatures.values.filter {
                it != null && it.hasResettableChanges
            }
            val volatileModifierFeaturesWithChanges = volatileModifierFeatures.values.filter {
                it != null && it.hasResettableChanges
            }
            appLogger.logMessage(MessageSeverity.VERBOSE, TAG, """onModifierFeatureChanged: PresetId: $id, onModifierFeatureChanged() properties:${properties.map(Enum<*>::name)}
                    |persistedModifierFeaturesWithChanges:(${
                persistedModifierFeaturesWithChanges.map(
                    ModifierFeatureImpl<*, *>?::toString
                )
            })
                    |volatileModifierFeaturesWithChanges:${
                volatileModifierFeaturesWithChanges.map(
                    ModifierFeatureImpl<*, *>?::toString
                )
            }.""".trimMargin())

            hasResettableChanges =
                persistedModifierFeaturesWithChanges.isNotEmpty() ||
                        volatileModifierFeaturesWithChanges.isNotEmpty()
        }
    }

    // Runs the block while change notifications of propertyChanged are delayed.
    private fun doWithPresetNotificationsDelayed(block: PresetImpl.() -> Unit) {
        propertyChanged.setDelayChangeNotifications(true)
        block()
        propertyChanged.setDelayChangeNotifications(false)
    }

    /**
     * Equality compares only id, originalName and displayName. These are mutable, so
     * the hash changes after update().
     */
    override fun equals(other: Any?): Boolean {
        return other is PresetImpl && id == other.id &&
                originalName == other.originalName && displayName == other.displayName
    }

    /**
     * Uses the same three fields as equals, so equal presets produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + originalName.hashCode()
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "PresetId: ${this.id}, CanActivate: $canActivate, DisplayName: $displayName, " +
                "IsActive: $isActive"
    }

    companion object {
        private const val TAG = "PresetImpl"

        /**
         * A custom preset without a display name gets a Custom name with an empty string. Fitted
         * names carry a null source type and instance number when no streaming info is given.
         */
        private fun RcPreset.toPresetName(streamingSourceInfo: StreamingSourceInfo?): PresetName =
            when (presetType) {
                PresetType.FACTORY_PRESET -> PresetName.Factory(
                    factoryPresetType.unboxed.deglued
                )

                PresetType.CUSTOM_PRESET -> PresetName.Custom(
                    displayName ?: ""
                )

                PresetType.FITTED_PRESET -> PresetName.Fitted(
                    programInstanceKey.programType.deglued,
                    streamingSourceInfo?.streamingSourceType?.unboxed?.deglued,
                    streamingSourceInfo?.streamingSourceInstanceNr
                )
            }

        /**
         * Picks the de facto value of the requested side from the feature's level; a null feature
         * or level gives null.
         */
        private fun <V> createModifierValuesSided(feature: ModifierFeature<out V, *>?, side: Side): V? {
            return when (side) {
                Side.RIGHT -> feature?.level?.defactoRValue
                Side.LEFT -> feature?.level?.defactoLValue
            }
        }

        /**
         * Arguments are passed by position in ModifierValues' constructor order. Each missing
         * feature passes null for its slot, and mute contributes its djinniLevelValue instead of
         * value.
         */
        private fun createModifierValues(preset: InterfacePreset, side: Side) =
            ModifierValues(
                createModifierValuesSided(preset.volume, side)?.value,
                createModifierValuesSided(preset.bass, side)?.value,
                createModifierValuesSided(preset.middle, side)?.value,
                createModifierValuesSided(preset.treble, side)?.value,
                createModifierValuesSided(preset.noiseReduction, side)?.value,
                createModifierValuesSided(preset.focus, side)?.value,
                createModifierValuesSided(preset.softLoudSounds, side)?.value,
                createModifierValuesSided(preset.vcVolume, side)?.value,
                createModifierValuesSided(preset.mute, side)?.djinniLevelValue,
                createModifierValuesSided(preset.ambientBalance, side)?.value,
                createModifierValuesSided(preset.tinnitusNoiser, side)?.value
            )
    }
}
