/*
 * Helpers for chaining Result values, passing failures through unchanged.
 */
@file:JvmName("ResultKt")

package com.galvemex.health.common

val <T> Result<T>.isSuccess: Boolean
    get() = this.successOrNull != null

fun <T> Result<T>.isFailure(): Boolean = asFailure != null

fun <T, R> Result<T>.map(transform: (T) -> R): Result<R> =
    when (this) {
        is Result.Success -> Result.Success(transform(this.result))
        is Result.Failure -> Result.Failure(this.error)
    }

/**
 * Rebuilds a Failure under a new type parameter; calling it on a Success throws
 * IllegalStateException.
 */
fun <T, R> Result<T>.mapAsFailure(): Result.Failure<R> {
    return when (val failure = this as? Result.Failure) {
        null -> throw IllegalStateException()
        else -> Result.Failure(failure.error)
    }
}

/**
 * Runs then only on success; otherwise the failure is retyped to Result<R> and returned.
 */
inline fun <T1, R> ifSuccess(result1: Result<T1>, then: (T1) -> Result<R>): Result<R> =
    when (val successResult = result1.successOrNull) {
        null -> result1.mapAsFailure()
        else -> then(successResult.result)
    }

/**
 * Checks result1 first, so when both fail only result1's error is returned and then never runs.
 */
inline fun <T1, T2, R> ifSuccess(
    result1: Result<T1>,
    result2: Result<T2>,
    then: (T1, T2) -> Result<R>
): Result<R> =
    when (val success1 = result1.successOrNull) {
        null -> result1.mapAsFailure()
        else -> {
            when (val success2 = result2.successOrNull) {
                null -> result2.mapAsFailure()
                else -> then(success1.result, success2.result)
            }
        }
    }
