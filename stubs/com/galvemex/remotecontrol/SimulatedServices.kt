// Stand-in for the native remote control and tuning services: the simulated core initializes the
// paired devices, reports their model state, device info and battery state, and runs adjustment
// sessions on the active preset.
package com.galvemex.remotecontrol

import java.util.concurrent.CopyOnWriteArrayList

internal class SimulatedRemoteControlService(private val core: SimulatedRemoteControlCore) : RemoteControlService {
    private val modelStateObservers = CopyOnWriteArrayList<DeviceModelStateObserver>()
    private val errorObservers = CopyOnWriteArrayList<ErrorObserver>()
    private val warningObservers = CopyOnWriteArrayList<WarningObserver>()
    private val batteryStateObservers = CopyOnWriteArrayList<BatteryStateObserver>()
    private var devices = BinauralOptionalPairedDevice(null, null)

    override fun registerDeviceModelStateObserverAsync(observer: DeviceModelStateObserver) { modelStateObservers += observer }
    override fun unregisterDeviceModelStateObserverAsync(observer: DeviceModelStateObserver) { modelStateObservers -= observer }
    override fun registerErrorObserverAsync(observer: ErrorObserver) { errorObservers += observer }
    override fun unregisterErrorObserverAsync(observer: ErrorObserver) { errorObservers -= observer }
    override fun registerWarningObserverAsync(observer: WarningObserver) { warningObservers += observer }
    override fun unregisterWarningObserverAsync(observer: WarningObserver) { warningObservers -= observer }
    override fun registerBatteryStateChangedObserverAsync(observer: BatteryStateObserver) { batteryStateObservers += observer }
    override fun unregisterBatteryStateChangedObserverAsync(observer: BatteryStateObserver) { batteryStateObservers -= observer }

    override fun registerAnalyticLoggingObserverAsync(observer: AnalyticLoggingObserver) =
        throw UnsupportedOperationException("The simulated core logs no analytics.")

    override fun unregisterAnalyticLoggingObserverAsync(observer: AnalyticLoggingObserver) =
        throw UnsupportedOperationException("The simulated core logs no analytics.")

    /** INITIALIZING, then the battery state, then READY_AND_IN_SYNC_WITH_HD with the device infos. */
    override fun initializeRemoteControlComponentAsync(
        binauralOptionalPairedDevice: BinauralOptionalPairedDevice,
        callback: PresetPurposeLocalizationCallback?
    ) = core.executor.execute {
        devices = binauralOptionalPairedDevice
        publishModelState(DeviceModelState.INITIALIZING, BinauralOptionalDeviceInfo(null, null))
        val binaural = devices.left != null && devices.right != null
        fun deviceInfo(device: PairedDevice?) = device?.let {
            DeviceInfo(it.device.deviceDescriptor.side, true, PrivateLabel.NO, binaural, ArrayList(), SupportedFeatures(false), 8, 4)
        }
        fun batteryState(device: PairedDevice?) = device?.let { BatteryState(false) }
        val batteryStates = BinauralOptionalBatteryState(batteryState(devices.left), batteryState(devices.right))
        batteryStateObservers.forEach { it.batteryStateChanged(batteryStates) }
        core.ready = true
        publishModelState(DeviceModelState.READY_AND_IN_SYNC_WITH_HD, BinauralOptionalDeviceInfo(deviceInfo(devices.left), deviceInfo(devices.right)))
        core.publishPresetKit()
    }

    override fun teardownRemoteControlComponentAsync() = core.executor.execute {
        publishModelState(DeviceModelState.TEARING_DOWN, BinauralOptionalDeviceInfo(null, null))
        core.ready = false
        publishModelState(DeviceModelState.NOT_READY, BinauralOptionalDeviceInfo(null, null))
    }

    private fun publishModelState(state: DeviceModelState, deviceInfos: BinauralOptionalDeviceInfo) {
        val modelState = BinauralDeviceModelState(
            devices.left?.let { DeviceModelStateBox(state) },
            devices.right?.let { DeviceModelStateBox(state) }
        )
        modelStateObservers.forEach { it.onDeviceModelStateChanged(modelState, deviceInfos) }
    }
}

internal class SimulatedTuningService(private val core: SimulatedRemoteControlCore) : TuningService {
    private var sessionObserver: TuningObserver? = null

    override fun startAdjustmentSessionAsync(observer: TuningObserver) = core.executor.execute {
        val active = core.preset(core.activePresetId)
        sessionObserver = observer
        observer.adjustmentSessionStarted(active, active.programInstanceKey.programType)
    }

    override fun stopAdjustmentSessionAsync(reason: AdjustmentStoppedReason, callback: CallCompletedCallback?) = core.executor.execute {
        sessionObserver?.adjustmentSessionStopped(reason)
        sessionObserver = null
        callback?.completed()
    }

    /** The values are taken over into the levels of the preset with the id index. */
    override fun setAndActivateModifierValuesAsync(index: Int, modifierLevels1: ModifierValues?, modifierLevels2: ModifierValues?) =
        core.executor.execute {
            core.replace(index) {
                it.with(leftLevels = it.leftModifierLevels?.applied(modifierLevels1), rightLevels = it.rightModifierLevels?.applied(modifierLevels2))
            }
            core.publishPresetKit()
        }

    override fun selectModifierTemplateAsync(modifierTemplateSelection: ModifierTemplateSelection) = core.executor.execute {
        core.replace(core.activePresetId) { it.with(selectedTemplate = modifierTemplateSelection) }
        core.publishPresetKit()
    }

    /** Each level is the mean of both, within the range both allow. */
    override fun combineModifierLevels(activeModifierLevels: ModifierLevels, alternativeModifierLevels: ModifierLevels): ModifierLevels {
        fun combine(level: (ModifierLevels) -> Level?): Level? {
            val first = level(activeModifierLevels)
            val second = level(alternativeModifierLevels)
            return if (first == null || second == null) first ?: second else Level(
                (first.value + second.value) / 2, maxOf(first.minValue, second.minValue),
                minOf(first.maxValue, second.maxValue), minOf(first.numSteps, second.numSteps)
            )
        }
        return ModifierLevels(
            combine { it.volume }, combine { it.bass }, combine { it.middle }, combine { it.treble }, combine { it.noiseReduction },
            combine { it.focus }, combine { it.softLoudSounds }, combine { it.vcVolume }, combine { it.mute },
            combine { it.ambientBalance }, combine { it.tinnitusNoiser }
        )
    }

    override fun registerTuningObserverAsync(observer: TuningObserver) = notSimulated()
    override fun unregisterTuningObserverAsync(observer: TuningObserver, callback: CallCompletedCallback) = notSimulated()
    override fun persistActiveModifierValuesAsync(callback: CallCompletedCallback) = notSimulated()
    override fun enablePersistedActiveModifierValuesAsync(enabled: Boolean) = notSimulated()
    override fun enableAllPersistedModifierValuesAsync(enabled: Boolean) = notSimulated()
    override fun areAllPersistedModifierValuesEnabledAsync(observer: TuningObserver) = notSimulated()
    override fun getActivePresetPersistedModificationStateAsync(callback: GetActivePresetPersistedModificationStateCallback) = notSimulated()
    override fun forceAutomatDominantSituationAsync(dominantProgramType: ProgramType, callback: ForceAutomatDominantSituationCallback) = notSimulated()
    override fun prepareFittingSoftwareRoundtripAsync(callback: PrepareFittingSoftwareRoundtripCallback) = notSimulated()

    private fun notSimulated(): Nothing = throw UnsupportedOperationException("Not simulated: no caller in the project.")

    /** These levels with the given values; a missing value keeps the level. */
    private fun ModifierLevels.applied(values: ModifierValues?): ModifierLevels {
        if (values == null) return this
        fun Level?.set(value: Double?) = this?.let { if (value == null) it else Level(value, it.minValue, it.maxValue, it.numSteps) }
        return ModifierLevels(
            volume.set(values.volume), bass.set(values.bass), middle.set(values.middle), treble.set(values.treble),
            noiseReduction.set(values.noiseReduction), focus.set(values.focus), softLoudSounds.set(values.softLoudSounds),
            vcVolume.set(values.vcVolume), mute.set(values.mute), ambientBalance.set(values.ambientBalance),
            tinnitusNoiser.set(values.tinnitusNoiser)
        )
    }
}
