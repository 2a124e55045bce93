/*
 * Row form of a device boot cycle. create copies a BootCycle's id and its charging and discharging
 * durations, stores the given serial and converts the reconstructed time through
 * ReconstructedTimeEntity.create.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.bootcycle.BootCycle

/**
 * A boot cycle of the device with serial deviceSerial. The id is the device's own boot cycle id.
 */
data class BootCycleEntity(
    val id: Long,
    val deviceSerial: String,
    val reconstructedTime: ReconstructedTimeEntity,
    val chargingDuration: Int,
    val dischargingDuration: Int
) {

    companion object {
        const val TABLE_NAME = "boot_cycle"
        const val COL_ID = "id"
        const val COL_DEVICE_SERIAL = "device_serial"
        const val COL_CHARGING_DURATION = "charging_duration"
        const val COL_DISCHARGING_DURATION = "discharging_duration"

        /**
         * Unlike the interval-based entities, the id is taken from the boot cycle instead of being
         * left at 0, so it is the boot cycle's own number.
         */
        fun create(bootCycle: BootCycle, device: String): BootCycleEntity {
            return BootCycleEntity(
                id = bootCycle.id,
                deviceSerial = device,
                reconstructedTime = ReconstructedTimeEntity.create(bootCycle.reconstructedTime),
                chargingDuration = bootCycle.chargingDuration,
                dischargingDuration = bootCycle.dischargingDuration
            )
        }
    }
}
