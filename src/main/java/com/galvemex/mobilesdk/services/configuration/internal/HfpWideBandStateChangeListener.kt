package com.galvemex.mobilesdk.services.configuration.internal

/**
 * Told after a write of the setting; the listener reads the new state itself.
 */
internal interface HfpWideBandStateChangeListener {
    fun onHfpWideBandChanged()
}
