/*
 * Data class pairing a channel id with its channel type.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class ChannelResponse(
    val channelId: String,
    val channelType: ChannelType
)
