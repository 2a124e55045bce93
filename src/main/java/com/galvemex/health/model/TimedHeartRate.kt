/*
 * Pairs a heart-rate reading with the instant it was measured.
 */
package com.galvemex.health.model

import com.galvemex.health.model.log.HeartRate
import org.threeten.bp.Instant

data class TimedHeartRate(
    val heartRate: HeartRate,
    val measurementTime: Instant,
)
