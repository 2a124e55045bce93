/*
 * Holds the timeout, token server URL, client id and secret, and scopes for a client-credentials
 * token request.
 */
package com.galvemex.remotecontrol.fittingstateclient.clientlibrary

data class OAuth2ClientCredentialsTokenConfiguration(
    val timeout: Double,
    val tokenServerUrl: String,
    val clientId: String,
    val clientSecret: String,
    val scopes: String
)
