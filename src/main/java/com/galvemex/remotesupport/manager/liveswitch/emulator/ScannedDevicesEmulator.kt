/*
 * Emulates a fixed set of scanned hearing devices, one left and one right for each of four owners,
 * so eight records in all. Every lookup rebuilds that list and searches it by serial number.
 * findPairedDevice turns a match into a PairedDevice and throws when there is none, while the
 * other two lookups return null. No mutable state is kept between calls.
 */
package com.galvemex.remotesupport.manager.liveswitch.emulator

import com.galvemex.remotesupport.common.dto.DeviceFittingSide
import com.galvemex.remotesupport.model.device.Device.Distributor
import com.galvemex.remotesupport.model.device.Device.FittingType
import com.galvemex.remotesupport.model.device.Device.HearingSystemType
import com.galvemex.remotesupport.common.dto.PairedDevice
import com.galvemex.remotesupport.model.device.Device.Position

object ScannedDevicesEmulator {

    data class ScannedDevice(
        val serialNumber: String,
        val binauralGroupId: Int,
        val bluetoothName: String,
        val type: String,
        val version: String,
        val position: Position,
        val fittingType: FittingType,
        val mainBrand: Int,
        val privateLabel: Int,
        val distributor: Distributor,
        val hearingSystemType: HearingSystemType,
        val rendezvousId: String
    )


    /**
     * The prefix goes into serial numbers and Bluetooth names. The constant names must also exist
     * in Position, because getScannedDevice calls Position.valueOf, which throws
     * IllegalArgumentException for an unknown name.
     */
    enum class Side(val prefix: String) {
        LEFT("L"), RIGHT("R")
    }

    /**
     * The index becomes the serial number suffix, the binaural group id and the main brand. Both
     * devices of one owner share its rendezvousId.
     */
    enum class Owner(val index: Int, val rendezvousId: String) {
        Peter(1, "f21d7497-b7ec-4340-b5f6-f2941de930cf"),
        Luis(2, "37c33cdd-a5ac-41cf-90c1-5834818082e2"),
        David(3, "0ae0669a-9d66-4cf2-94e9-a46f134b4b07"),
        Maria(4, "c6450ba3-81af-4737-986a-2217480818ae")
    }

    fun getScannedDevices(): List<ScannedDevice> = listOf(
        getScannedDevice(Side.LEFT, Owner.Peter),
        getScannedDevice(Side.RIGHT, Owner.Peter),
        getScannedDevice(Side.LEFT, Owner.Luis),
        getScannedDevice(Side.RIGHT, Owner.Luis),
        getScannedDevice(Side.LEFT, Owner.David),
        getScannedDevice(Side.RIGHT, Owner.David),
        getScannedDevice(Side.LEFT, Owner.Maria),
        getScannedDevice(Side.RIGHT, Owner.Maria),
    )

    /**
     * For "L-SerNbr2" the result's type field is "067-14461.0.1.0", with no separator between type
     * and version, and its next string is "xxL-SerNbr2xx". An unknown serial throws
     * NoSuchElementException.
     */
    fun findPairedDevice(serialNumber: String): PairedDevice {
        return getScannedDevices().find { it.serialNumber == serialNumber }
            ?.let { scannedDevice ->
                PairedDevice(
                    scannedDevice.serialNumber,
                    scannedDevice.binauralGroupId,
                    scannedDevice.bluetoothName,
                    scannedDevice.type + scannedDevice.version,
                    "xx" + scannedDevice.serialNumber + "xx",
                    scannedDevice.position.toFittingSide(),
                    scannedDevice.privateLabel
                )
            }
            ?: throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    fun findRendezvousId(serialNumber: String): String? {
        return getScannedDevices().find { it.serialNumber == serialNumber }?.rendezvousId
    }

    fun getBluetoothName(serialNumber: String): String? {
        return getScannedDevices().find { it.serialNumber == serialNumber }?.bluetoothName
    }

    private fun getScannedDevice(
        side: Side,
        owner: Owner,
        type: String = "067-1446",
        version: String = "1.0.1.0"
    ): ScannedDevice {
        // For RIGHT and an owner with index 3, the serial is "R-SerNbr3" and the Bluetooth name is
        // "3-<owner name>-R". Serial numbers stay unique only while owner indexes are distinct.
        return ScannedDevice(
            serialNumber = "${side.prefix}-SerNbr${owner.index}",
            binauralGroupId = owner.index,
            bluetoothName = "${owner.index}-${owner.name}-${side.prefix}",
            type = type,
            version = version,
            position = Position.valueOf(side.name),
            fittingType = FittingType.CUSTOMER,
            mainBrand = owner.index,
            privateLabel = 0,
            distributor = Distributor.PHONAK,
            hearingSystemType = HearingSystemType.UNKNOWN,
            rendezvousId = owner.rendezvousId
        )
    }

    /**
     * Maps by constant name, so DeviceFittingSide must declare LEFT and RIGHT, or valueOf throws.
     */
    private fun Position.toFittingSide(): DeviceFittingSide = DeviceFittingSide.valueOf(this.name)
}
