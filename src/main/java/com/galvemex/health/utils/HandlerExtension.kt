/*
 * Helpers for running code on a Handler's looper thread, running it inline when the caller is
 * already on that thread.
 */
package com.galvemex.health.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.android.asCoroutineDispatcher

fun Handler.asyncCond(runnable: () -> Unit) {
    if (looper == Looper.myLooper()) {
        runnable()
    } else {
        post(runnable)
    }
}

/**
 * On the handler's own thread the immediate dispatcher runs the block in place; from any other
 * thread runBlocking blocks the caller until the handler has run it.
 */
fun <T> Handler.syncCond(callable: () -> T) = runBlocking(this.asCoroutineDispatcher().immediate) {
    callable()
}

fun Handler.assertIsCurrent() {
    // This only logs an error with a stack trace, and execution continues.
    if (looper != Looper.myLooper()) {
        val errorStackTrace = Throwable()
        Log.e(TAG, "Handler.assertIsCurrent() failed, current looper in use is from another thread.", errorStackTrace)
    }
}

private const val TAG = "HandlerExtension"
