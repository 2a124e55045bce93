/*
 * Enumerates channel types; Communication is its only constant.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

enum class ChannelType {
    Communication
}
