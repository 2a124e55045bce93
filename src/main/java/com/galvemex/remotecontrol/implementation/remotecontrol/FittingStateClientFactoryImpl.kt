/*
 * Makes a new fitting state client on each call, reading the app's configuration again each time
 * so later changes take effect. The same configuration feeds the client, and its token
 * configuration feeds the OAuth2 client credentials token provider.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import com.galvemex.remotecontrol.FittingStateClientFactory
import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.tokenprovider.OAuth2ClientCredentialsTokenProvider
import com.galvemex.remotecontrol.fittingstateclient.fittingstateclient.FittingStateClient
import com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.WebApiClientConfigProvider

/** Builds fitting state clients from the configuration the app gives at that moment. */
internal class FittingStateClientFactoryImpl(private val webApiClientConfigProvider: WebApiClientConfigProvider) :
    FittingStateClientFactory {
    override fun createFittingStateClient() = webApiClientConfigProvider.getConfiguration().let {
        FittingStateClient(it, OAuth2ClientCredentialsTokenProvider(it.tokenConfiguration))
    }
}
