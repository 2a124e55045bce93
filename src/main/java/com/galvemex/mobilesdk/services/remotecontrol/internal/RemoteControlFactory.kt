package com.galvemex.mobilesdk.services.remotecontrol.internal

import android.content.Context
import android.os.Handler
import com.galvemex.mobilecore.MobileCoreController
import com.galvemex.mobilesdk.common.internal.getTAG
import com.galvemex.mobilesdk.common.internal.toMessageSeverity
import com.galvemex.mobilesdk.requiredinterface.FittingStateClientConfiguration
import com.galvemex.mobilesdk.requiredinterface.InfoRepository
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.requiredinterface.OAuth2ClientCredentialsTokenConfiguration
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.remotecontrol.HardwareRemoteControlFactory
import com.galvemex.remotecontrol.interfacemodel.RemoteControl
import java.lang.ref.WeakReference
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.OAuth2ClientCredentialsTokenConfiguration as ClientLibraryTokenConfiguration
import com.galvemex.remotecontrol.fittingstateclient.fittingstateclient.FittingStateClientConfiguration as RemoteControlFittingStateClientConfiguration

/**
 * Factory for creating the [RemoteControl] instance.
 *
 * The factory ensures that only one [RemoteControl] instance for a given set of [PairedDevice]s exists at any given
 * time.
 *
 * @param mobileCoreController Associated [MobileCoreController] instance.
 * @param context Associated application context.
 * @param handler The platform handler.
 * @param logger The logger.
 * @param infoRepository The info repository.
 * @param fittingStateClientConfiguration Provides access to the general configuration
 * (e.g. API keys, etc.) needed to interact with the fitting state server.
 */
internal class RemoteControlFactory(
    private val mobileCoreController: MobileCoreController,
    private val context: Context,
    private val handler: Handler,
    private val logger: Logger,
    private val infoRepository: InfoRepository,
    private val fittingStateClientConfiguration: FittingStateClientConfiguration
) {

    // Keep remote control instances and weakly hold on reference.
    private val remoteControlInstances = mutableMapOf<Set<PairedDevice>, WeakReference<RemoteControl?>>()

    /**
     * Fixed value passed as the event URL on every fitting state client configuration built below;
     * it is not read from fittingStateClientConfiguration.
     */
    private val fittingStateClientConfigurationEventUrl = ""

    init {
        logger.logMessage(MessageSeverity.DEBUG, getTAG(), "Initialize RemoteControlFactory.")
    }

    /**
     * Dispose the [RemoteControl] instance.
     *
     * The [RemoteControl] instance is completely torn down and must not be used anymore.
     *
     * @param devices The set of session participants.
     */
    fun disposeRemoteControl(devices: Set<PairedDevice>) {
        logger.debug(getTAG(), "Dispose RemoteControl for ${devices.map { it.serialNumber }}.")

        // If the weak reference is already cleared, nothing is torn down and the stale entry
        // stays; getRemoteControl later overwrites it.
        val remoteControlRef = remoteControlInstances[devices]
        remoteControlRef?.get()?.let { remoteControl ->
            remoteControl.tearDown()
            // Removed only after tearDown, so the next getRemoteControl for these devices builds a
            // fresh instance.
            remoteControlInstances.remove(devices)
            logger.debug(getTAG(), "Disposed RemoteControl.")
        }
    }

    /**
     * Get the [RemoteControl] instance.
     *
     * @param devices The set of session participants.
     */
    fun getRemoteControl(devices: Set<PairedDevice>): RemoteControl {
        logger.debug(getTAG(), "Get RemoteControl for ${devices.map { it.serialNumber }}.")

        // Lookup uses set equality, so the same devices in any order or in another Set instance
        // hit the same entry. A cleared reference yields null and falls through to creation.
        val existingRemoteControl = remoteControlInstances[devices]?.get()
        if (existingRemoteControl != null) {
            logger.debug(getTAG(), "Reuse existing RemoteControl instance.")
            return existingRemoteControl
        }

        logger.debug(getTAG(), "Create new RemoteControl instance.")
        val newRemoteControl = createRCInstance()
        // Only a weak reference is stored. Callers must keep the returned instance strongly
        // reachable, or a later call may create a second instance for the same devices.
        remoteControlInstances[devices] = WeakReference(newRemoteControl)
        return newRemoteControl
    }

    /**
     * Builds a new instance on every call; reuse is handled only by getRemoteControl.
     */
    private fun createRCInstance(): RemoteControl {
        val factory = HardwareRemoteControlFactory()
        return factory.create(
            { severity, key, message -> logger.logMessage(severity.toMessageSeverity(), key, message) },
            { productKey, productVersion, itemKey -> infoRepository.getInfoItem(productKey, productVersion, itemKey) },
            {
                // Map the SDK configuration onto the remote control's fitting state client configuration.
                val tokenConfiguration: OAuth2ClientCredentialsTokenConfiguration =
                    fittingStateClientConfiguration.tokenConfiguration
                // The lambda runs when the factory invokes it, so the token settings are read at
                // that point, not when this method runs.
                val configuration = ClientLibraryTokenConfiguration(
                    tokenConfiguration.timeout,
                    tokenConfiguration.tokenServerUrl,
                    tokenConfiguration.clientID,
                    tokenConfiguration.clientSecret,
                    tokenConfiguration.scopes
                )
                // Arguments are positional: total timeout, single timeout, polling interval,
                // fitting state URL, event URL, API key. Keep this order if either side changes.
                RemoteControlFittingStateClientConfiguration(
                    configuration,
                    fittingStateClientConfiguration.totalTimeout,
                    fittingStateClientConfiguration.singleTimeout,
                    fittingStateClientConfiguration.pollingInterval,
                    fittingStateClientConfiguration.fittingStateUrl,
                    fittingStateClientConfigurationEventUrl,
                    fittingStateClientConfiguration.apiKey
                )
            },
            { mobileCoreController },
            { handler },
            context
        )
    }
}
