/*
 * Holds the API key and configuration endpoint URL as compile-time constants.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

object LiveSwitchConstants {
    const val API_KEY = "YOUR_API_KEY"
    const val CONFIGURATION_URL = "https://signaling-test.example/Configuration"
}
