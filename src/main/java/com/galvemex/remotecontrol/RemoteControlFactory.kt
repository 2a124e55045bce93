/*
 * Declares the create contract shared by the hardware and emulation factories. It loads the
 * RemoteControlJni native library whenever an instance of any subclass is constructed.
 */
package com.galvemex.remotecontrol

import android.content.Context
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.AppLoggerAccess
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.HandlerProvider
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.InfoDbAccess
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MobileCoreControllerProvider
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.WebApiClientConfigProvider

abstract class RemoteControlFactory {
    abstract fun create(
        appLoggerAccess: AppLoggerAccess,
        infoDbAccess: InfoDbAccess,
        webApiClientConfigProvider: WebApiClientConfigProvider,
        mobileCoreControllerProvider: MobileCoreControllerProvider,
        handlerProvider: HandlerProvider,
        context: Context,
    ): RemoteControl

    /**
     * This runs before the subclass's own initialisation. If the library cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError and the factory is never constructed.
     */
    init {
        System.loadLibrary("RemoteControlJni")
    }
}
