/*
 * Models a call outcome: Success holds a value, while GenericError and ApiError, typed
 * Result<Nothing>, fit any Result<T> as failures.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence

sealed class Result<out T> {
    data class Success<out T>(val value: T) : Result<T>()
    data class GenericError(val code: Int? = null, val error: ErrorResponse? = null) : Result<Nothing>()
    object ApiError : Result<Nothing>()
}
