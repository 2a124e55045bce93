/*
 * Settings for FittingStateClient: token settings, three timing values passed to the polling
 * configuration, service URLs and an API key.
 */
package com.galvemex.remotecontrol.fittingstateclient.fittingstateclient

import com.galvemex.remotecontrol.fittingstateclient.clientlibrary.OAuth2ClientCredentialsTokenConfiguration

data class FittingStateClientConfiguration(
        val tokenConfiguration: OAuth2ClientCredentialsTokenConfiguration,
        val totalTimeout: Double,
        val singleTimeout: Double,
        val pollingInterval: Double,
        val fittingStateUrl: String,
        val eventUrl: String,
        val apiKey: String
)
