package com.galvemex.mobilesdk.services.remotesupport

/**
 * The four prefixes have defaults; rendezvousIds and subscriptionIds may be null, unlike every
 * other field.
 */
data class RemoteSupportConfiguration(
    val signalingUrl: String,
    val signalingChannelNamePrefix: String = "/pre-",
    val signalingSessionIdPrefix: String = "/sig-",
    val signalingRidChannelNamePrefix: String = "/ext/pre-",
    val signalingRidSessionIdPrefix: String = "/ext/sig-",
    val apiKey: String,
    val rendezvousUrl: String,
    val rendezvousIds: List<String>?,
    val subscriptionIds: List<String>?,
    val authorizationToken: String
)
