/*
 * Bundles session configuration; all properties are read-only except remoteSessionClientId, which
 * can be reassigned after construction.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class ConfigurationResponse(
    val applicationId: String,
    val token: String,
    val gatewayUrl: String,
    val channels: List<ChannelResponse>,
    val iceConfiguration: IceConfigurationResponse,
    var remoteSessionClientId: String,
    val participant: ParticipantResponse
)
