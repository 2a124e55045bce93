package com.galvemex.mobilesdk.requiredinterface

/**
 * Interface for the Oauth2ClientCredentialsGrant-type configuration of a Fitting State Client. This
 * is useful for implementing simple Oauth2 Token retrieval for a client credentials grant type. If you have
 * a more sophisticated setup or a Grant Type other than Oauth2ClientCredentialsGrant, we suggest
 * creating your own adaptation of the RequiredInterface.
 *
 */
interface OAuth2ClientCredentialsTokenConfiguration {
    /**
     * A Valid URL pointing to the Token Server
     *
     */
    val tokenServerUrl: String
    /**
     * The client ID to be used when querying the token server
     *
     */
    val clientID: String
    /**
     * The client secret to be used when querying the token server.
     *
     */
    val clientSecret: String
    /**
     * The scopes to be used when querying the token server.
     *
     */
    val scopes: String
    /**
     * The timeout for requesting a token from the token server
     *
     */
    val timeout: Double
}
