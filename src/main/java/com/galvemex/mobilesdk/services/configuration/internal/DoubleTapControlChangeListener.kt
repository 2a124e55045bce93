/*
 * Called when double tap settings change on the device side; DoubleTapControl responds by
 * re-reading them.
 */
package com.galvemex.mobilesdk.services.configuration.internal

internal interface DoubleTapControlChangeListener {
    fun onDoubleTapControlChanged()
}
