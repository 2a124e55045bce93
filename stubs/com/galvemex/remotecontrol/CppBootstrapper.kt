// Stand-in for the native remote control core (bootstrapped from libRemoteControlJni): it builds a
// simulated core for the paired devices and hands out its services.
package com.galvemex.remotecontrol

class CppBootstrapper private constructor() {
    private var remoteControlService: RemoteControlService? = null
    private var presetKitService: PresetKitService? = null
    private var tuningService: TuningService? = null

    /** Both the hardware and the emulation mode run the simulated core. */
    fun bootstrap(@Suppress("UNUSED_PARAMETER") emulation: Boolean) {
        val core = SimulatedRemoteControlCore()
        remoteControlService = SimulatedRemoteControlService(core)
        presetKitService = PresetKitService(core)
        tuningService = SimulatedTuningService(core)
    }

    fun resolveRemoteControlService(): RemoteControlService = checkNotNull(remoteControlService) { "Not bootstrapped." }

    fun resolvePresetKitService(): PresetKitService = checkNotNull(presetKitService) { "Not bootstrapped." }

    fun resolveTuningService(): TuningService = checkNotNull(tuningService) { "Not bootstrapped." }

    companion object {
        @Suppress("UNUSED_PARAMETER")
        fun create(
            fittingStateClientFactory: FittingStateClientFactory,
            appLogger: AppLogger,
            dispatcher: Dispatcher,
            sequentialDispatchQueueHandler: SequentialDispatchQueueHandler,
            dataStore: DataStore,
            timerFactory: TimerFactory,
            infoAccess: InfoAccess
        ) = CppBootstrapper()
    }
}
