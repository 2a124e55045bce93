/*
 * Adapts PreemptiveCallCompletedCallback to optional lambdas, posting each one to the given
 * Handler so it runs on that handler's thread rather than the caller's.
 */
package com.galvemex.remotecontrol.implementation.remotecontrol

import android.os.Handler
import com.galvemex.remotecontrol.PreemptiveCallCompletedCallback

data class PreemptiveCallCompletedCallbackImpl(
  private val handler: Handler,
  private val onCompleted: (() -> Unit)?,
  private val onPreemted: (() -> Unit)?
) :
  PreemptiveCallCompletedCallback {
  override fun preempted() {
    // A null callback posts nothing.
    onPreemted?.apply {
      handler.post {
        invoke()
      }
    }
  }

  override fun completed() {
    onCompleted?.apply {
      handler.post {
        invoke()
      }
    }
  }
}
