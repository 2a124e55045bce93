/*
 * Starts heart-rate live values with a timeout, and stops them, reporting a Result.
 */
package com.galvemex.health.device.service

import com.galvemex.health.common.Result

interface HeartRateLiveValueMediator {
    fun startHeartRateLiveValueProducing(timeout: Int): Result<Unit>
    fun stopHeartRateLiveValueProducing(): Result<Unit>
}
