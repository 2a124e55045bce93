/*
 * Holds either a value or a HealthError.
 */
package com.galvemex.health.common

import com.galvemex.health.component.service.sync.HealthError

sealed class Result<T> {
    data class Success<T>(val result: T) : Result<T>()

    data class Failure<T>(val error: HealthError) : Result<T>()

    /**
     * Throws ClassCastException when this is a Failure; successOrNull is the non-throwing form.
     */
    val success: Success<T>
        get() = this as Success<T>

    val successOrNull: Success<T>?
        get() = this as? Success<T>

    val asFailure: Failure<T>?
        get() = this as? Failure<T>
}
