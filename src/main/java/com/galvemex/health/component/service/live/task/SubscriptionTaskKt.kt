package com.galvemex.health.component.service.live.task

// How often the task re-checks if the result is available
internal const val RESULT_WAITING_DELAY_MILLIS: Long = 100
