package com.galvemex.health.component.service.live

import java.util.Timer

/**
 * The timers that live value tasks run on, one thread each.
 */
class TimerProvider {
    val pollingTimer = Timer("health-live-polling", true)
    val subscriptionTimer = Timer("health-live-subscription", true)
    val heartRateMeasurementsTimer = Timer("health-live-heart-rate", true)
}
