// Stand-in for the native mobilecore library: what a hearing aid reports about itself (descriptor,
// discovered device) and the enums it reports in.
package com.galvemex.mobilecore

interface DeviceDescriptor {
    val serialNumber: String
    /** "<hardwareType>;<variant>" */
    val productId: String
    val fittingSide: HDSide
    val contraSerialNumber: String?
    var binauralGroupId: Int?
    val hearingSystemType: DeviceHearingSystemType
    val crosIdentification: DeviceCrosIdentification
    val mainBrand: Int
    val privateLabel: DevicePrivateLabel
    val distributor: DeviceDistributor
    val fittingType: DeviceFittingType
    val deviceLabel: String
    val samMajorVersion: Int
    val samMinorVersion: Int

    fun hasContra(): Boolean
}

/** The descriptor of a device as its native record reports it; the record is kept for the serializer. */
internal class DeviceDescriptorImpl(internal val record: MCDiscoveredDevice) : DeviceDescriptor {
    override val serialNumber = record.serialNumber
    override val productId = record.productId
    override val fittingSide = record.fittingSide
    override val contraSerialNumber = record.contraSerialNumber
    override var binauralGroupId = record.binauralGroupId
    override val hearingSystemType = record.hearingSystemType
    override val crosIdentification = record.crosIdentification
    override val mainBrand = record.mainBrand
    override val privateLabel = record.privateLabel
    override val distributor = record.distributor
    override val fittingType = record.fittingType
    override val deviceLabel = record.deviceLabel
    override val samMajorVersion = record.samMajorVersion
    override val samMinorVersion = record.samMinorVersion

    override fun hasContra(): Boolean = contraSerialNumber != null
}

/** A hearing aid seen by discovery, not yet paired. */
class DiscoveredDevice internal constructor(internal val record: MCDiscoveredDevice) {
    val bluetoothName: String get() = record.bluetoothName
    val descriptor: DeviceDescriptor = DeviceDescriptorImpl(record)
}

enum class HDSide { Left, Right }

enum class DeviceHearingSystemType { Unknown, CiBimodalHi }

enum class DeviceCrosIdentification { NoCros, CrosRx, CrosTx }

enum class DeviceFittingType { Unknown, Default, Customer, Locked }

enum class DeviceDistributor {
    None, Phonak, Unitron, Kind, Lapperre, NHS, Quebec, SpecSaver, Via, LapperreBrand, UnitronGenericPL, Costco,
    ArgosyBrand, Istok, Balance, VA, AudioNova, ZenviTra, Amplifon
}

enum class DevicePrivateLabel(val value: Int) {
    No(0), NHS(1), Lapperre(2), SpecSaver(3), UnitronGenericPL(4), Costco(5), Argosy(6), Istok(7), Balance(8),
    Selectic(9), NovaSense(10), Amplifon(11), CostcoKirkland(12), Relate(13)
}
