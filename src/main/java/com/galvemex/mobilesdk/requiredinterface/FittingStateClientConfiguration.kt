package com.galvemex.mobilesdk.requiredinterface

/**
 * Interface for the Oauth2ClientCredentialsGrant-type configuration of a Fitting State Client. This
 * is the parameter for providing configuration to a FittingStateClient
 *
 */
interface FittingStateClientConfiguration {
    /**
     * Token configuration, in particular URLs and credentials
     *
     */
    val tokenConfiguration: OAuth2ClientCredentialsTokenConfiguration
    /**
     * The URL of the Fitting State Server that will be queried for information
     *
     */
    val fittingStateUrl: String
    /**
     * The API Key to be used in the Request Header for querying the fitting state backend
     *
     */
    val apiKey: String

    /**
     * The timeout used when issuing access token requests to the Fitting State backend. This timeout
     * represents the total timeout, i.e. the accumulated time the GalvemexMobile SDK will continue to issue
     * requests before finally raising the corresponding error, if the remote Fitting State backend does
     * not return a valid access token after the given period of time. In any case, there is no limit
     * on the number of individual requests that are sent to the backend within this period.
     *
     */
    val totalTimeout: Double

    /**
     * The timeout used for each access token request to the Fitting State backend. This timeout
     * represents a time limit for time-delimited individual requests that are sent in order to obtain an
     * access token. If the elapsed time within the one individual request exceeds this limit at any point,
     * the request is terminated and a new request is possibly initiated. This happens until the remote
     * Fitting State backend returns a valid access token or until the total time out defined above
     * has been reached, in which case the corresponding error is raised.
     *
     */
    val singleTimeout: Double

    /**
     * The polling interval at which the GalvemexMobile SDK queries the remote Fitting State backend for
     * changes in the remote Info object that is the basis for providing remote Fitting State updates.
     *
     */
    val pollingInterval: Double
}
