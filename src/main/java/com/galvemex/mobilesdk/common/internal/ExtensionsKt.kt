/*
 * Converts values between the core device layer, the remote-control and remote-support libraries
 * and the SDK's public types, mostly through exhaustive when mappings that return one constant per
 * input. A few helpers carry real logic: splitting a set of paired devices into a left and a right
 * device, deriving one group id shared by both devices of a binaural pair, and checking whether
 * live services in a map keyed by device sets already use given devices. Smaller helpers build log
 * tags and log strings, test range membership, join error descriptions and test overlap between
 * iterables. None of the functions holds state.
 */
package com.galvemex.mobilesdk.common.internal

import android.util.Log

import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.DeviceCrosIdentification
import com.galvemex.mobilecore.DeviceDescriptor
import com.galvemex.mobilecore.DeviceDistributor
import com.galvemex.mobilecore.DeviceFittingType
import com.galvemex.mobilecore.DeviceHearingSystemType
import com.galvemex.mobilecore.DevicePrivateLabel
import com.galvemex.mobilecore.DiscoveredDevice
import com.galvemex.mobilecore.DiscoveryFailedReason
import com.galvemex.mobilecore.HDSide
import com.galvemex.mobilecore.PairingService
import com.galvemex.mobilesdk.common.Range
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.requiredinterface.MessageSeverity
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.DeviceService
import com.galvemex.mobilesdk.services.common.Distributor
import com.galvemex.mobilesdk.services.common.FittingType
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.MainBrand
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.PrivateLabel
import com.galvemex.mobilesdk.services.discovery.DiscoveryFailureReason
import com.galvemex.mobilesdk.services.pairing.PairingFailureReason
import com.galvemex.mobilesdk.services.remotecontrol.ModifierTemplate
import com.galvemex.mobilesdk.services.remotesupport.ConnectionInfo
import com.galvemex.mobilesdk.services.remotesupport.ConnectionType
import com.galvemex.remotesupport.model.remotesupport.InternetReachability
import com.galvemex.remotesupport.model.remotesupport.InternetReachabilityStatus

import java.lang.ref.WeakReference

/**
 * Maps the integer brand codes 0 to 6 to brands; any other value, negatives included, falls to
 * UNDEFINED, as does 0 itself.
 */
fun Int.toMainBrand(): MainBrand {
    return when (this) {
        0 -> MainBrand.UNDEFINED
        1 -> MainBrand.PHONAK
        2 -> MainBrand.UNITRON
        3 -> MainBrand.ADVANCED_BIONICS
        4 -> MainBrand.HANSATON
        5 -> MainBrand.VISTA
        6 -> MainBrand.SENNHEISER
        else -> MainBrand.UNDEFINED
    }
}

/**
 * This when has no else branch, so a constant added to DeviceDistributor stops this function from
 * compiling until it is mapped here.
 */
fun DeviceDistributor.toDistributor(): Distributor {
    return when (this) {
        DeviceDistributor.None -> Distributor.NONE
        DeviceDistributor.Phonak -> Distributor.PHONAK
        DeviceDistributor.Unitron -> Distributor.UNITRON
        DeviceDistributor.Kind -> Distributor.KIND
        DeviceDistributor.Lapperre -> Distributor.LAPPERRE
        DeviceDistributor.NHS -> Distributor.NHS
        DeviceDistributor.Quebec -> Distributor.QUEBEC
        DeviceDistributor.SpecSaver -> Distributor.SPEC_SAVER
        DeviceDistributor.Via -> Distributor.VIA
        DeviceDistributor.LapperreBrand -> Distributor.LAPPERRE_BRAND
        DeviceDistributor.UnitronGenericPL -> Distributor.UNITRON_GENERIC_PL
        DeviceDistributor.Costco -> Distributor.COSTCO
        DeviceDistributor.ArgosyBrand -> Distributor.ARGOSY_BRAND
        DeviceDistributor.Istok -> Distributor.ISTOK
        DeviceDistributor.Balance -> Distributor.BALANCE
        DeviceDistributor.VA -> Distributor.VA
        DeviceDistributor.AudioNova -> Distributor.AUDIO_NOVA
        DeviceDistributor.ZenviTra -> Distributor.ADVANCED_BIONICS
        DeviceDistributor.Amplifon -> Distributor.AMPLIFON
    }
}

fun DeviceFittingType.toFittingType(): FittingType {
    return when (this) {
        DeviceFittingType.Unknown -> FittingType.UNKNOWN
        DeviceFittingType.Default -> FittingType.DEFAULT
        DeviceFittingType.Customer -> FittingType.CUSTOMER
        DeviceFittingType.Locked -> FittingType.LOCKED
    }
}

/**
 * Inverse of toDevicePrivateLabel below: the fourteen branches pair one to one, so converting
 * either way and back returns the starting value.
 */
fun DevicePrivateLabel.toPrivateLabel(): PrivateLabel {
    return when (this) {
        DevicePrivateLabel.No -> PrivateLabel.NO
        DevicePrivateLabel.NHS -> PrivateLabel.NHS
        DevicePrivateLabel.Lapperre -> PrivateLabel.LAPPERRE
        DevicePrivateLabel.SpecSaver -> PrivateLabel.SPEC_SAVER
        DevicePrivateLabel.UnitronGenericPL -> PrivateLabel.UNITRON_GENERIC_PL
        DevicePrivateLabel.Costco -> PrivateLabel.COSTCO
        DevicePrivateLabel.Argosy -> PrivateLabel.ARGOSY
        DevicePrivateLabel.Istok -> PrivateLabel.ISTOK
        DevicePrivateLabel.Balance -> PrivateLabel.BALANCE
        DevicePrivateLabel.Selectic -> PrivateLabel.SELECTIC
        DevicePrivateLabel.NovaSense -> PrivateLabel.NOVA_SENSE
        DevicePrivateLabel.Amplifon -> PrivateLabel.AMPLIFON
        DevicePrivateLabel.CostcoKirkland -> PrivateLabel.COSTCO_KIRKLAND
        DevicePrivateLabel.Relate -> PrivateLabel.RELATE
    }
}

/**
 * Keep in step with toPrivateLabel; a label added on one side needs a branch in both functions.
 */
fun PrivateLabel.toDevicePrivateLabel(): DevicePrivateLabel {
    return when (this) {
        PrivateLabel.NO -> DevicePrivateLabel.No
        PrivateLabel.NHS -> DevicePrivateLabel.NHS
        PrivateLabel.LAPPERRE -> DevicePrivateLabel.Lapperre
        PrivateLabel.SPEC_SAVER -> DevicePrivateLabel.SpecSaver
        PrivateLabel.UNITRON_GENERIC_PL -> DevicePrivateLabel.UnitronGenericPL
        PrivateLabel.COSTCO -> DevicePrivateLabel.Costco
        PrivateLabel.ARGOSY -> DevicePrivateLabel.Argosy
        PrivateLabel.ISTOK -> DevicePrivateLabel.Istok
        PrivateLabel.BALANCE -> DevicePrivateLabel.Balance
        PrivateLabel.SELECTIC -> DevicePrivateLabel.Selectic
        PrivateLabel.NOVA_SENSE -> DevicePrivateLabel.NovaSense
        PrivateLabel.AMPLIFON -> DevicePrivateLabel.Amplifon
        PrivateLabel.COSTCO_KIRKLAND -> DevicePrivateLabel.CostcoKirkland
        PrivateLabel.RELATE -> DevicePrivateLabel.Relate
    }
}

fun HDSide.toSide(): Side {
    return when (this) {
        HDSide.Left -> Side.LEFT
        HDSide.Right -> Side.RIGHT
    }
}

/**
 * Bridges the SDK side to the remote-control library's own Side type, which shares the simple name
 * and so is written fully qualified.
 */
fun Side.toRCSide(): com.galvemex.remotecontrol.Side {
    return when (this) {
        Side.LEFT -> com.galvemex.remotecontrol.Side.LEFT
        Side.RIGHT -> com.galvemex.remotecontrol.Side.RIGHT
    }
}

/**
 * This is used to divide a set of PairedDevices types - one left and one right - into a pair (Left Device / Right Device).
 * It is checking that the devices are distinct.
 */
fun Set<PairedDevice>.toLeftAndRightPair(): Pair<PairedDevice?, PairedDevice?> {
    val differentTypes = this.map { it.side }.distinct().count() == 1
    // True when no two devices share a side, because the number of distinct sides then equals the
    // set size.
    val differentDevices = this.map { it.side }.distinct().count() == this.count()

    return when {
        this.count() == 2 && differentTypes ->
            Pair(
                this.firstOrNull(),
                this.lastOrNull(),
            )
        // Covers sets of zero to two devices on distinct sides and picks each side by lookup
        // rather than by set order: {right device} gives (null, right), {left, right} gives (left,
        // right), an empty set gives (null, null), and three or more devices reach the else
        // branch.
        this.count() <= 2 && differentDevices ->
            Pair(
                this.firstOrNull { it.side == Side.LEFT },
                this.firstOrNull { it.side == Side.RIGHT }
            )
        else -> Pair(null, null)
    }
}

@Suppress("SMCyclomaticComplexity")
fun generateBinauralGroupId(descriptor: DeviceDescriptor): Int? {
    // Without a contra device there is no pair, so the result is null even if binauralGroupId is
    // set.
    if (!descriptor.hasContra()) return null
    // A stored binauralGroupId wins; otherwise the id is derived from the two serial numbers, and
    // a missing contra serial gives null.
    return descriptor.binauralGroupId ?: descriptor.contraSerialNumber?.let {
        when {
            // Orders the two serials so the smaller one is always hashed first, which lets the two
            // devices, each seeing the other as contra, derive the same id. With the smaller
            // serial hashing to 5 and the larger to 7, both get 5 * 31 + 7 = 162. The Int
            // arithmetic wraps silently on overflow.
            it < descriptor.serialNumber -> (it.hashCode() * 31) + descriptor.serialNumber.hashCode()
            else -> (descriptor.serialNumber.hashCode() * 31) + it.hashCode()
        }
    }
}

/**
 * Both overloads only read the descriptor, so equal descriptor values give equal ids whether the
 * device is connected or just discovered.
 */
internal fun Device.generateBinauralGroupId(): Int? = generateBinauralGroupId(this.descriptor)
internal fun DiscoveredDevice.generateBinauralGroupId(): Int? = generateBinauralGroupId(this.descriptor)

/**
 * Maps each core pairing failure to the public reason with the matching name, again with no else
 * branch.
 */
internal fun PairingService.PairingFailedReason.toPairingResult(): PairingFailureReason {
    return when (this) {
        PairingService.PairingFailedReason.Aborted -> PairingFailureReason.ABORTED
        PairingService.PairingFailedReason.ConnectionFailed -> PairingFailureReason.CONNECTION_FAILED
        PairingService.PairingFailedReason.OperationTimeout -> PairingFailureReason.OPERATION_TIMEOUT
        PairingService.PairingFailedReason.RemoteNotPairable -> PairingFailureReason.REMOTE_NOT_PAIRABLE
        PairingService.PairingFailedReason.RemotePairingLost -> PairingFailureReason.REMOTE_PAIRING_LOST
        PairingService.PairingFailedReason.DeviceStateTestInProgress -> PairingFailureReason.DEVICE_STATE_TEST_IN_PROGRESS
        PairingService.PairingFailedReason.Unknown -> PairingFailureReason.UNKNOWN
        PairingService.PairingFailedReason.DeviceHearingSystemTypeCiBimodalHi -> PairingFailureReason.DEVICE_HEARING_SYSTEM_TYPE_CI_BIMODAL_HI
        PairingService.PairingFailedReason.DeviceCrosIdentificationRxOrTx -> PairingFailureReason.DEVICE_CROS_IDENTIFICATION_RX_OR_TX
        PairingService.PairingFailedReason.PairingInProgress -> PairingFailureReason.PAIRING_IN_PROGRESS
        PairingService.PairingFailedReason.DiscoveryInProgress -> PairingFailureReason.DISCOVERY_IN_PROGRESS
        PairingService.PairingFailedReason.DiscoveredDeviceInvalid -> PairingFailureReason.DISCOVERED_DEVICE_INVALID
    }
}

/**
 * Translates the remote-control library's log severity into the SDK's MessageSeverity, level for
 * level.
 */
internal fun com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.toMessageSeverity(): MessageSeverity {
    return when (this) {
        com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.VERBOSE -> MessageSeverity.VERBOSE
        com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.DEBUG -> MessageSeverity.DEBUG
        com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.INFO -> MessageSeverity.INFO
        com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.WARNING -> MessageSeverity.WARNING
        com.galvemex.remotecontrol.interfacemodel.requiredinterfaces.MessageSeverity.ERROR -> MessageSeverity.ERROR
    }
}

/**
 * Uses the receiver's runtime class simple name, cut to its first 23 characters, the tag length
 * limit Android logging has on older API levels. Anonymous classes have an empty simple name, so
 * they give an empty tag.
 */
internal val Any.TAG: String
    get() = this::class.java.simpleName.let {
        if (it.length > 23) it.substring(0, 23) else it
    }

/**
 * The getter forms of TAG and logString, as many callers write them.
 */
@JvmName("getTAGOf")
internal fun Any.getTAG(): String = TAG

/**
 * This function and the extension above both compile to static methods taking one Any, so they
 * need distinct JVM names.
 */
@JvmName("getTAGFor")
internal fun getTAG(any: Any): String = any.TAG

/**
 * A null value yields null, not false, so a missing value stays distinct from one outside the
 * range. Both ends are inclusive: with min 0.0 and max 1.0, the value 1.0 gives true. If min
 * exceeds max, the range is empty and every value gives false.
 */
fun Range<Double>.valueInRange(value: Double?): Boolean? {
    if (value == null) return null
    return (this.min..this.max).contains(value)
}

internal fun com.galvemex.remotecontrol.interfacemodel.features.presetkit.presetfeatures.ModifierTemplate.toModifierTemplate(): ModifierTemplate? {
    // Matches the symbolic name exactly and case-sensitively; each of the fourteen known names
    // maps to one template, and any other name yields null.
    return when (this.symbolicName) {
        "spquietrev_left" -> ModifierTemplate.SPEECH_IN_QUIET_REVERBERANT_CLARITY
        "tv_left" -> ModifierTemplate.TV_CLARITY
        "music_left" -> ModifierTemplate.MUSIC_MORE_BASS
        "incar_left" -> ModifierTemplate.IN_CAR_CLARITY
        "noise_right" -> ModifierTemplate.NOISE_COMFORT
        "spnoise_left" -> ModifierTemplate.SPEECH_IN_NOISE_CLARITY
        "incar_right" -> ModifierTemplate.IN_CAR_COMFORT
        "spquietrev_right" -> ModifierTemplate.SPEECH_IN_QUIET_REVERBERANT_COMFORT
        "tv_right" -> ModifierTemplate.TV_MORE_SOUND
        "spquiet_right" -> ModifierTemplate.SPEECH_IN_QUIET_COMFORT
        "noise_left" -> ModifierTemplate.NOISE_CLARITY
        "music_right" -> ModifierTemplate.MUSIC_MORE_TREBLE
        "spnoise_right" -> ModifierTemplate.SPEECH_IN_NOISE_COMFORT
        "spquiet_left" -> ModifierTemplate.SPEECH_IN_QUIET_CLARITY
        else -> null
    }
}

/**
 * Builds a log label of the form "name (serial)" from the Bluetooth name and the serial number.
 */
val Device.logString: String get() = "$bluetoothName (${descriptor.serialNumber})"
val com.galvemex.mobilesdk.services.common.Device.logString: String get() = "$bluetoothName ($serialNumber)"

/**
 * The property getters already compile to getLogString, so these functions take another JVM name;
 * the two can share it because their receiver types differ.
 */
@JvmName("getLogStringOf")
fun Device.getLogString(): String = logString
@JvmName("getLogStringOf")
fun com.galvemex.mobilesdk.services.common.Device.getLogString(): String = logString

/**
 * Constructs a new failure reason object on each call rather than returning a shared instance.
 */
internal fun DiscoveryFailedReason.toDiscoveryFailureReason(): DiscoveryFailureReason {
    return when (this) {
        DiscoveryFailedReason.BluetoothAdapterTurnedOff -> DiscoveryFailureReason.BluetoothAdapterTurnedOff()
        DiscoveryFailedReason.InsufficientAppPermissions -> DiscoveryFailureReason.InsufficientAppPermissions()
        DiscoveryFailedReason.BleScanError -> DiscoveryFailureReason.BleScanError()
        DiscoveryFailedReason.DiscoveryInProgress -> DiscoveryFailureReason.DiscoveryInProgress()
        DiscoveryFailedReason.PairingInProgress -> DiscoveryFailureReason.PairingInProgress()
    }
}

/**
 * For the Unknown type the result follows the same test as generateBinauralGroupId: a contra
 * device plus either a stored group id or a contra serial gives BINAURAL, which is exactly when
 * that function returns a non-null id.
 */
internal fun DeviceHearingSystemType.toHearingSystemType(deviceDescriptor: DeviceDescriptor): HearingSystemType {
    return when (this) {
        DeviceHearingSystemType.Unknown -> {
            if (deviceDescriptor.hasContra() && (deviceDescriptor.binauralGroupId != null || deviceDescriptor.contraSerialNumber != null)) HearingSystemType.BINAURAL
            else HearingSystemType.MONAURAL
        }
        DeviceHearingSystemType.CiBimodalHi -> HearingSystemType.BIMODAL
    }
}

internal fun DeviceCrosIdentification.toCrosIdentification(): CrosIdentification {
    return when (this) {
        DeviceCrosIdentification.NoCros -> CrosIdentification.NO_CROS
        DeviceCrosIdentification.CrosRx -> CrosIdentification.CROS_RX
        DeviceCrosIdentification.CrosTx -> CrosIdentification.CROS_TX
    }
}

/**
 * Returns false if exactly the passed Set of devices is mapped to a live (not disposed) service.
 * Otherwise checks whether any live service uses any of the passed devices.
 */
internal fun <T : DeviceService> Map<Set<PairedDevice>, WeakReference<T>>.isUsingSubsetOfDevices(devices: Set<PairedDevice>): Boolean {
    return when {
        // An entry keyed by exactly this set with a live, undisposed service yields false at once.
        // If that weak reference was cleared or the service disposed, the check falls through to
        // the overlap search. Example: with {L, R} mapped to a live service, querying {L, R} gives
        // false and querying {L} gives true.
        this.containsKey(devices) && this.getValue(devices).get()?.disposed == false -> false
        else -> this.isUsingAnyOfDevices(devices)
    }
}

internal fun <T : DeviceService> Map<Set<PairedDevice>, WeakReference<T>>.isUsingAnyOfDevices(devices: Set<PairedDevice>): Boolean {
    // Both log calls tag with the map's own class name, since the receiver here is the map.
    Log.d(this.TAG, "isUsingAnyOfDevices() devices: ${devices.joinToString(", ") { it.serialNumber }}")
    this.forEach {
        Log.d(this.TAG, "isUsingAnyOfDevices() key: ${it.key.joinToString(", ") { item -> item.serialNumber }} value: ${it.value.get()} disposed: ${it.value.get()?.disposed}")
    }
    this.keys.forEach {
        // A cleared weak reference gives null, and null == false is false, so collected services
        // never count as using a device. Only a live, undisposed service whose key shares at least
        // one device with the query returns true.
        if (this.getValue(it).get()?.disposed == false && it.intersect(devices).isNotEmpty()) {
            return true
        }
    }
    return false
}

internal fun ConnectionInfo.toInternetReachabilityStatus(): InternetReachabilityStatus {
    // Declared without a value and assigned in every branch, which the compiler checks, so a new
    // ConnectionType branch must set it too.
    val internetReachability: InternetReachability
    val connectionTypeDesc: String = when (connectionType) {
        // An interrupted connection has no type label, so its description is the empty string.
        ConnectionType.INTERRUPTED -> {
            internetReachability = InternetReachability.Interrupted
            ""
        }
        ConnectionType.WIFI -> {
            internetReachability = InternetReachability.ViaWiFi
            "WIFI"
        }
        ConnectionType.OTHER -> {
            internetReachability = InternetReachability.Undefined
            "OTHER"
        }
        // All cellular generations share ViaWWAN; only the description string keeps 2G to 5G
        // apart.
        ConnectionType.TWO_G -> {
            internetReachability = InternetReachability.ViaWWAN
            "2G"
        }
        ConnectionType.THREE_G -> {
            internetReachability = InternetReachability.ViaWWAN
            "3G"
        }
        ConnectionType.FOUR_G -> {
            internetReachability = InternetReachability.ViaWWAN
            "4G"
        }
        ConnectionType.FIVE_G -> {
            internetReachability = InternetReachability.ViaWWAN
            "5G"
        }
    }
    return InternetReachabilityStatus(
        reachability = internetReachability,
        carrier = carrier,
        connectionType = connectionTypeDesc,
    )
}

/**
 * Joins each error's description with "; "; an empty list gives an empty string.
 */
internal fun List<SMError>.description(): String {
    return this.joinToString("; ") { it.description }
}

/**
 * True once any element of the receiver is contained in other; an empty receiver gives false, and
 * for plain lists each element check scans other.
 */
internal infix fun <T> Iterable<T>.anyIn(other: Iterable<T>): Boolean = any { it in other }
