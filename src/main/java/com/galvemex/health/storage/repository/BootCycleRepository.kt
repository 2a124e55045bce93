/*
 * Stores boot cycles per device and looks them up by id, or as the last known cycle of one device
 * or, suspending, of several devices as a map.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.model.bootcycle.BootCycle

internal interface BootCycleRepository {

    fun addBootCycle(bootCycle: BootCycle, device: String)

    fun getBootCycle(bootCycleId: Long): BootCycle?

    fun getBootCycles(ids: List<Long>): List<BootCycle>

    fun isBootCycleKnown(bootCycleId: Long): Boolean

    fun getLastKnownBootCycle(ofDevice: String): BootCycle?

    suspend fun getLastKnownBootCycle(ofDevices: List<String>): Map<String, BootCycle>

    fun addAll(bootCycles: Map<String, List<BootCycle>>)

    fun clearBootCycles()
}
