/*
 * Groups the token, gateway URL, and application, client and rendezvous identifiers used to
 * connect.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class LiveSwitchConfiguration(
    val token: String,
    val gatewayUrl: String,
    val applicationId: String,
    val clientId: String,
    val rendezvousId: String
)
