package com.galvemex.mobilesdk.common.internal

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking

/**
 * Runs the work directly if already on this handler's looper, otherwise posts it.
 */
fun Handler.asyncCond(work: () -> Unit) {
    // Work run inline here goes ahead of any messages already queued on the looper.
    if (looper == Looper.myLooper()) {
        work()
    } else {
        post { work() }
    }
}

/**
 * Runs the work on this handler's thread and blocks until its result is available.
 */
fun <T> Handler.syncCond(work: () -> T): T {
    // On this looper the immediate dispatcher runs work inline, so the thread does not wait on
    // itself; exceptions from work are rethrown to the caller.
    return runBlocking(block = { work() }, context = asCoroutineDispatcher().immediate)
}

/**
 * The same two functions with the handler as first argument, as some callers write them.
 */
@JvmName("asyncCondOn")
fun asyncCond(handler: Handler, work: () -> Unit) = handler.asyncCond(work)

@JvmName("syncCondOn")
fun <T> syncCond(handler: Handler, work: () -> T): T = handler.syncCond(work)

/**
 * This assertion can be considered a sanity check, to make sure no work is wrongly executed on
 * another thread. It only works when a Handler is backed by an existing Looper. (E.g. if you created
 * a Handler(Looper.getMainLooper()) or Handler() from within the main looper, this might work.
 * It will not work if you have a Handler(callbacks) which will run on the main thread because it
 * was instantiated from a background thread. It also only works if a Looper is set for the handler's
 * thread.
 */
fun Handler.assertIsCurrent() {
    // Only logs. Throwable() records the calling stack, and a thread without a Looper always fails
    // this check.
    if (looper != Looper.myLooper()) {
        Log.e(TAG,
                "Handler.assertIsCurrent() failed, current looper in use is from another thread. " +
                        "This is possibly a bug, please report this error to the " +
                        "GalvemexMobile SDK developers. ", Throwable())
    }
}
