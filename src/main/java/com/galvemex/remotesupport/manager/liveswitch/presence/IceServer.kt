/*
 * Describes one ICE server: its URLs plus username and credentials.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class IceServer(
    val urls: List<String>,
    val username: String,
    val credentials: String
)
