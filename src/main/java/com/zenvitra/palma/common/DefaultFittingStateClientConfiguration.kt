/*
 * Supplies the SDK's fitting-state client settings: URLs, the API key and OAuth2
 * client-credentials values from string resources, plus fixed timeouts and a polling interval.
 * Property initializers run in declaration order, so the token configuration is built first. Every
 * resource is read once, when the object is constructed.
 */
package com.zenvitra.palma.common

import com.zenvitra.palma.R
import android.content.Context
import com.galvemex.mobilesdk.requiredinterface.FittingStateClientConfiguration
import com.galvemex.mobilesdk.requiredinterface.OAuth2ClientCredentialsTokenConfiguration

/**
 * A class that shares the same configuration parameters for all classes that need a FittingStateClientConfiguration
 */
class DefaultFittingStateClientConfiguration(context: Context): FittingStateClientConfiguration {
    override val tokenConfiguration: OAuth2ClientCredentialsTokenConfiguration = getOauth2Token(context)

    override val totalTimeout: Double = TOTAL_TIME_OUT

    override val singleTimeout: Double = SINGLE_TIME_OUT

    /**
     * Unlike the other settings this one is a var, so any holder of this object can change the
     * polling interval after construction.
     */
    override var pollingInterval: Double = POLLING_INTERVAL

    override val fittingStateUrl: String = context.resources.getString(R.string.fitting_state_url)

    override val apiKey: String = context.resources.getString(R.string.api_key)

    /**
     * Builds an anonymous configuration whose values are read from resources once, when it is
     * created, not on each access; its 30.0 timeout is fixed.
     */
    private fun getOauth2Token(context: Context) : OAuth2ClientCredentialsTokenConfiguration {
        val oauth2Token = object : OAuth2ClientCredentialsTokenConfiguration {
            override val timeout: Double = 30.0

            override val tokenServerUrl: String = context.resources.getString(R.string.token_server_url)

            override val clientID: String = context.resources.getString(R.string.client_id)

            override val clientSecret: String = context.resources.getString(R.string.client_secret)

            override val scopes: String = context.resources.getString(R.string.scope)
        }
        return oauth2Token
    }

    companion object {
        /**
         * The total timeout, 60.0, is twice the single timeout, 30.0.
         */
        private const val TOTAL_TIME_OUT  = 60.0
        private const val SINGLE_TIME_OUT = 30.0
        private const val POLLING_INTERVAL = 0.15
    }
}
