/*
 * Maps onSuccess and onFailure from the monitoring ResultHandler interface onto a subclass hook
 * and a fixed internal-error report. Subclasses queue callbacks with addResultCallback and pass
 * their computed results through sendResultsToCallback, which gives errors precedence over
 * successes.
 */
package com.galvemex.mobilesdk.services.monitoring.internal.resulthandlers

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.monitoring.ResultHandler

/**
 * Base class for result handlers that allows multiple result callbacks to be queued and provides
 * the logic for sending results or errors to them.
 */
abstract class BaseResultHandler<ResultHandlerValueType, AsyncResultValueType>(
    val result: ((AsyncResult<AsyncResultValueType, SMError>) -> Unit)?) : ResultHandler<ResultHandlerValueType> {

    override fun onSuccess(results: ResultHandlerValueType) {
        handleOnSuccess(results)
    }

    abstract protected fun handleOnSuccess(results: ResultHandlerValueType)

    override fun onFailure(exception: Exception) {
        handleOnFailure(exception)
    }

    /**
     * Reports to the constructor's result callback as an InternalError, appending the exception
     * message when it has one.
     */
    protected fun handleOnFailure(exception: Exception) {
        val message: String = if (exception.message != null) {
            "Failed to Perform the Request - Reason: Internal Error: ${exception.message}"
        } else {
            "Failed to Perform the Request - Reason: Internal Error"
        }
        result?.invoke(AsyncResult.Failure(SMError.InternalError(message)))
    }

    /**
     * Holds the callbacks waiting for the current request; entries may be null and still count as
     * pending.
     */
    var resultCallbacks = ArrayList<((AsyncResult<AsyncResultValueType, SMError>) -> Unit)?>()

    /**
     * Returns true while any callback is queued, whether it is null or not.
     */
    fun hasExistingRequest(): Boolean {
        return resultCallbacks.any()
    }

    fun addResultCallback(resultsCallback: ((AsyncResult<AsyncResultValueType, SMError>) -> Unit)?) {
        resultCallbacks.add(resultsCallback)
    }

    protected fun sendResultsToCallback(successResults: AsyncResultValueType?,
                                        errorResults: List<SMError>?,
                                        callback: ((AsyncResult<AsyncResultValueType, SMError>) -> Unit)?) {

        // Errors win: a non-empty error list fails the callback even when successResults is set,
        // and with no errors and null successResults nothing is invoked.
        if (errorResults != null && errorResults.any()) {
            sendErrorResultsToCallback(errorResults, callback)
        } else if (successResults != null) {
            callback?.invoke(AsyncResult.Success(successResults))
        }
    }

    private fun sendErrorResultsToCallback(errors: List<SMError>,
                                           callback: ((AsyncResult<AsyncResultValueType, SMError>) -> Unit)?) {

        // Example: one error is passed on as it is, while two or more are wrapped together in
        // MultipleErrors.
        if (errors.size == 1) {
            callback?.invoke(AsyncResult.Failure(errors.first()))
        } else {
            callback?.invoke(AsyncResult.Failure(SMError.MultipleErrors(errors)))
        }
    }
}
