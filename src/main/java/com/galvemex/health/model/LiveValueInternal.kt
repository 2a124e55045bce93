package com.galvemex.health.model

import com.galvemex.health.model.log.HealthValue

/**
 * Live value with the optional boot cycle context
 */
internal data class LiveValueInternal<T: HealthValue<T>>(
    val value: T,
    val serviceData: LiveServiceData?,
)
