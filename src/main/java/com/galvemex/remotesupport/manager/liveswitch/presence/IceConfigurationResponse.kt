/*
 * Pairs the ICE provider with the list of servers it supplies.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

data class IceConfigurationResponse(
    val provider: IceProvider,
    val servers: List<IceServer>
)
