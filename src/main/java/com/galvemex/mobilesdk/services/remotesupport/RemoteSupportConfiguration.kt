package com.galvemex.mobilesdk.services.remotesupport

/**
 * The four prefixes have defaults; rids and subscriptionIds may be null, unlike every other field.
 */
data class RemoteSupportConfiguration(
    val signalingServiceUrl: String,
    val signalingChannelNamePrefix: String = "/pre-",
    val signalingSessionIdPrefix: String = "/sig-",
    val signalingRidChannelNamePrefix: String = "/ext/pre-",
    val signalingRidSessionIdPrefix: String = "/ext/sig-",
    val fittingApiKey: String,
    val rendezvousServiceUrl: String,
    val rids: List<String>?,
    val subscriptionIds: List<String>? = null,
    val tokenAuthentication: String
)
