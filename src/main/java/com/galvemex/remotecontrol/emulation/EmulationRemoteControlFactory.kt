/*
 * Builds a RemoteControl backed by the emulation rather than the hardware. It wires the same
 * collaborators as the hardware factory: the wrapped logger, data store, fitting-state client
 * factory, dispatcher, sequential queue handler, timer factory and info database all go into
 * CppBootstrapper. After bootstrap(true), it resolves the remote control, preset kit and tuning
 * services and combines them with a preset factory and a migration handler into RemoteControlImpl.
 * Only the flag passed to bootstrap differs from the hardware path, so any change to the wiring
 * must be made in both factories to keep them alike.
 */
package com.galvemex.remotecontrol.emulation

import android.content.Context
import com.galvemex.remotecontrol.CppBootstrapper
import com.galvemex.remotecontrol.RemoteControlFactory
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

class EmulationRemoteControlFactory : RemoteControlFactory() {
    override fun create(
        appLoggerAccess: AppLoggerAccess,
        infoDbAccess: InfoDbAccess,
        webApiClientConfigProvider: WebApiClientConfigProvider,
        mobileCoreControllerProvider: MobileCoreControllerProvider,
        handlerProvider: HandlerProvider,
        context: Context
    ): RemoteControl {

        val appLogger = AppLoggerImpl(appLoggerAccess)
        // The data store is shared between the bootstrapper and the returned RemoteControlImpl, so
        // both read and write through one DataStoreImpl built from the Context.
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
        // true selects the emulation instead of the real hardware
        cppBootstrapper.bootstrap(true)
        // The services are resolved only after bootstrap(true), so they come from the emulation
        // setup.
        val remoteControlService = cppBootstrapper.resolveRemoteControlService()
        // This preset kit service is handed to RemoteControlImpl. A second resolve supplies the
        // one used by PresetFactoryImpl.
        val settingKitService = cppBootstrapper.resolvePresetKitService()
        val presetKitService = cppBootstrapper.resolvePresetKitService()
        val tuningService = cppBootstrapper.resolveTuningService()
        // The preset factory combines the second preset kit service with the tuning service.
        val presetFactory = PresetFactoryImpl(presetKitService = presetKitService, tuningService = tuningService)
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
