/*
 * Runs work on a Handler's looper thread: asyncCond runs it inline when already there or posts it
 * otherwise, and syncCond blocks the caller until the result returns.
 */
package com.zenvitra.palma.common.extensions

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.android.asCoroutineDispatcher

fun Handler.asyncCond(work: () -> Unit) {
    if (this.looper == Looper.myLooper())
        work()
    else
        this.post(work)
}

fun <T> Handler.syncCond(work: () -> T): T {
    return runBlocking(this.asCoroutineDispatcher().immediate) {
        work()
    }
}
