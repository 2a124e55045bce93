package com.galvemex.mobilesdk.services.common.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.Disposable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.SMException
import com.galvemex.mobilesdk.common.internal.TAG
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.requiredinterface.Logger

/**
 * Base of the services: holds the logger and handler, and the disposed flag with its checks.
 */
internal abstract class DisposableServiceImpl(val logger: Logger, val handler: Handler) : Disposable {

    /**
     * Set once by dispose(), never reset.
     */
    override var disposed: Boolean = false
        protected set

    override fun dispose() {
        disposed = true
    }

    @Throws(SMException::class)
    fun throwIfDisposed(message: String = DISPOSED_MESSAGE) {
        if (disposed) {
            logger.error(TAG, message)
            throw SMException(SMError.Disposed(message))
        }
    }

    /**
     * Returns true, after logging the message as an error, when the service is disposed.
     */
    fun checkAndLogIfDisposed(message: String = DISPOSED_MESSAGE): Boolean {
        if (disposed) {
            logger.error(TAG, message)
        }
        return disposed
    }

    /**
     * Runs result on the handler unless the service is disposed by then; that case is logged as an
     * error.
     */
    fun asyncCondCheckDisposed(message: String = DISPOSED_MESSAGE, result: () -> Unit) {
        handler.asyncCond {
            if (!checkAndLogIfDisposed(message)) {
                result()
            }
        }
    }

    /**
     * Runs work on the handler unless the service is disposed by then; for events, which may still
     * arrive after disposal, so that case is only logged for debugging.
     */
    fun asyncCondLogDisposed(message: String, work: () -> Unit) {
        handler.asyncCond {
            if (disposed) {
                logger.debug(TAG, message)
            } else {
                work()
            }
        }
    }

    private companion object {
        const val DISPOSED_MESSAGE = "Service is disposed."
    }
}
