package com.galvemex.health.component.service.live.subscription

import java.util.concurrent.TimeUnit

private const val HR_SCHEDULE_DIFF = 5

private const val TAG = "SubscriptionManager"

/**
 * Heart rate timeout in seconds
 */
const val HEART_RATE_TIMEOUT = 30

/**
 * The timeout timer is scheduled to execute each time (TIMEOUT -5 seconds)
 */
val HEART_RATE_TIMEOUT_TASK_PERIOD_MILLIS = TimeUnit.SECONDS.toMillis((HEART_RATE_TIMEOUT - HR_SCHEDULE_DIFF).toLong())
