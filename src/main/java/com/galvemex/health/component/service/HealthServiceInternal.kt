package com.galvemex.health.component.service

import com.galvemex.health.component.Disposable

/**
 * The health service as the component holds it: disposable, and telling listeners about its
 * events.
 */
internal interface HealthServiceInternal : HealthService, Disposable {
    fun addEventListener(eventListener: HealthServiceEventListener)

    fun removeEventListener(eventListener: HealthServiceEventListener)
}

interface HealthServiceEventListener {
    fun onHealthLogsDeleted()
}
