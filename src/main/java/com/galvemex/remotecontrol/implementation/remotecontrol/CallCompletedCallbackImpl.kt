/*
 * Passes a completion signal on by posting the optional onCompleted callback to the given Handler;
 * a null callback makes completed() do nothing.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import android.os.Handler

import com.galvemex.remotecontrol.CallCompletedCallback

internal data class CallCompletedCallbackImpl(
    private val handler: Handler,
    private val onCompleted: (() -> Unit)?
) : CallCompletedCallback {

    override fun completed() {
        onCompleted?.let {
            handler.post(it) // onCompleted runs on the handler's thread
        }
    }
}
