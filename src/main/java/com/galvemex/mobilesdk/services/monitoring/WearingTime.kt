package com.galvemex.mobilesdk.services.monitoring

import java.util.Date

/**
 * How long the device has been worn since the wearing time was last reset, and when that was.
 */
data class WearingTime(val secondsSinceLastReset: Long, val lastResetDate: Date)
