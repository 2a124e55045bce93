/*
 * Names the ICE providers a configuration can report, including Unknown.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

enum class IceProvider {
    Unknown,
    Twilio,
    Xirsys,
    LiveSwitch
}
