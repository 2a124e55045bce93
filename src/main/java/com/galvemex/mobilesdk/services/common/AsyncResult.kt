package com.galvemex.mobilesdk.services.common

/**
 * Outcome of an asynchronous operation. It holds either a success value or an error value.
 */
sealed class AsyncResult<out T, out E> {

  /**
   * Operation has been completed successfully.
   *
   * @property result final result value of the operation
   */
  data class Success<T, E>(val result: T): AsyncResult<T, E>()

  /**
   * Operation cannot be fulfilled.
   *
   * @property error error value of the operation
   */
  data class Failure<T, E>(val error: E): AsyncResult<T, E>()
}
