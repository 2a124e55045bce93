/*
 * Builds a RemoteControl wired to the real hardware. It wraps the caller's logger, info database
 * and web API config in their implementations, and hands them to CppBootstrapper together with a
 * dispatcher, a sequential queue handler, a data store and a timer factory. It then bootstraps for
 * hardware. Next it resolves the remote control, preset kit and tuning services and assembles
 * them, with a preset factory and a migration handler, into RemoteControlImpl. The bootstrapper
 * and the returned RemoteControlImpl share the same AppLoggerImpl and DataStoreImpl instances.
 */
package com.galvemex.remotecontrol

import android.content.Context
import com.galvemex.remotecontrol.glue.remotecontrol.DispatcherGlue
import com.galvemex.remotecontrol.implementation.RemoteControlImpl
import com.galvemex.remotecontrol.implementation.features.presetKit.PresetFactoryImpl
import com.galvemex.remotecontrol.implementation.migration.MigrationHandler
import com.galvemex.remotecontrol.implementation.remotecontrol.AppLoggerImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.DataStoreImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.FittingStateClientFactoryImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.InfoDbAccessImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.SequentialDispatchQueueHandlerImpl
import com.galvemex.remotecontrol.implementation.remotecontrol.TimerFactoryImpl
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.AppLoggerAccess
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.HandlerProvider
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.InfoDbAccess
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MobileCoreControllerProvider
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.WebApiClientConfigProvider

class HardwareRemoteControlFactory : RemoteControlFactory() {

    override fun create(
        appLoggerAccess: AppLoggerAccess,
        infoDbAccess: InfoDbAccess,
        webApiClientConfigProvider: WebApiClientConfigProvider,
        mobileCoreControllerProvider: MobileCoreControllerProvider,
        handlerProvider: HandlerProvider,
        context: Context,
    ): RemoteControl {

        // This logger is created once and passed both to the bootstrapper and to
        // RemoteControlImpl, so both log through the same caller-supplied AppLoggerAccess.
        val appLogger = AppLoggerImpl(appLoggerAccess)
        val dataStore = DataStoreImpl(context)
        val fittingStateClientFactory =
            FittingStateClientFactoryImpl(webApiClientConfigProvider)
        val cppBootstrapper = CppBootstrapper.create(
            fittingStateClientFactory,
            appLogger,
            DispatcherGlue(),
            SequentialDispatchQueueHandlerImpl(),
            dataStore,
            TimerFactoryImpl(),
            InfoDbAccessImpl(infoDbAccess)
        )
        // false selects the real hardware instead of the emulation
        cppBootstrapper.bootstrap(false)
        // Every resolve call comes after bootstrap, so each service is taken from the bootstrapper
        // after it has been set up for hardware.
        val remoteControlService = cppBootstrapper.resolveRemoteControlService()
        // resolvePresetKitService is called twice. This result goes to RemoteControlImpl, and the
        // next one feeds the preset factory.
        val settingKitService = cppBootstrapper.resolvePresetKitService()
        val presetKitService = cppBootstrapper.resolvePresetKitService()
        val tuningService = cppBootstrapper.resolveTuningService()
        val presetFactory = PresetFactoryImpl(presetKitService = presetKitService, tuningService = tuningService)
        // The migration handler is built from the same Context as the data store.
        val migrationHandler = MigrationHandler(context)
        return RemoteControlImpl(
            remoteControlService = remoteControlService,
            presetKitService = settingKitService,
            presetFactory = presetFactory,
            handlerProvider = handlerProvider,
            appLogger = appLogger,
            dataStore = dataStore,
            migrationHandler = migrationHandler
        )
    }
}
