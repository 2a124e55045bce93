/*
 * Contract shared by polling and subscription tasks. period is request.frequency in seconds and
 * periodMillis is that value rounded to milliseconds (2.5 gives 2500). type is the registry key.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.component.service.live.HealthLiveDataRequest
import java.util.TimerTask
import kotlin.math.roundToLong

internal interface HealthPeriodicalTask {
    val request: HealthLiveDataRequest
    val task: TimerTask
    val period: Double
        get() = request.frequency
    val periodMillis: Long
        get() = (period * 1000).roundToLong()
    val type: TaskType
        get() = TaskType(request.type, request.isCombined)
}
