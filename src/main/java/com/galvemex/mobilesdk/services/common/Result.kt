package com.galvemex.mobilesdk.services.common

/**
 * Same two-case shape as AsyncResult: either a success value or an error value.
 */
internal sealed class Result<out T, out E> {

  /**
   * Operation has been completed successfully.
   *
   * @property result final result value of the operation
   */
  data class Success<T, E>(val result: T): Result<T, E>()

  /**
   * Operation cannot be fulfilled.
   *
   * @property error error value of the operation
   */
  data class Failure<T, E>(val error: E): Result<T, E>()
}
