package com.galvemex.health.data

import com.galvemex.health.model.bootcycle.BootCycle

/**
 * Reads stored boot cycles.
 */
internal interface BootCycleReader {
    fun getLastKnownBootCycle(ofDevice: String): BootCycle?

    /**
     * Keyed by serial number; devices without a stored boot cycle are left out.
     */
    suspend fun getLastKnownBootCycle(ofDevices: List<String>): Map<String, BootCycle>

    fun getBootCycle(id: Long): BootCycle?

    fun getBootCycles(ids: List<Long>): List<BootCycle>
}
