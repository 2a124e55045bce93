/*
 * An energy health value built from four component counts, with active and total derived once at
 * construction.
 */
package com.galvemex.mobilesdk.services.health

data class Energy(
    val normal: Int,
    val resting: Int,
    val exerciseAutomatic: Int,
    val exerciseManual: Int
) : HealthValue {
    val active: Int
    val total: Int

    init {
        // Derived values are computed by the health model
        val energy = com.galvemex.health.model.log.Energy(normal, resting, exerciseAutomatic, exerciseManual)
        active = energy.active
        total = energy.total
    }
}
