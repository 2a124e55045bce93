package com.galvemex.mobilesdk.services.discovery

import android.os.Handler

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.common.internal.generateBinauralGroupId
import com.galvemex.mobilesdk.common.internal.toCrosIdentification
import com.galvemex.mobilesdk.common.internal.toDistributor
import com.galvemex.mobilesdk.common.internal.toFittingType
import com.galvemex.mobilesdk.common.internal.toHearingSystemType
import com.galvemex.mobilesdk.common.internal.toMainBrand
import com.galvemex.mobilesdk.common.internal.toPrivateLabel
import com.galvemex.mobilesdk.common.internal.toSide
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.Device
import com.galvemex.mobilesdk.services.common.Distributor
import com.galvemex.mobilesdk.services.common.FittingType
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.MainBrand
import com.galvemex.mobilesdk.services.common.PrivateLabel
import com.galvemex.mobilesdk.services.common.ProductId

/**
 * Represents a device discovered over BLE.
 *
 * @property binauralGroupId The ID with which this device is binaurally grouped with the opposite side counterpart.
 * `null` if it is not bound to a binaural group.
 * @property bluetoothName The device's Bluetooth name.
 * @property hearingSystemType The built-in hearing system type.
 * @property crosIdentification The CROS identification.
 * @property mainBrand The main brand of the hearing system.
 * @property privateLabel The private label of the hearing system.
 * @property distributor The distributor of the private label.
 * @property fittingType The hearing system fitting type.
 * @property productId The product ID.
 * @property serialNumber The serial number.
 * @property side The device's side.
 * @property logger A Logger instance.
 * @property handler A Handler instance.
 */
data class DiscoveredDevice(
    override val binauralGroupId: Int?,
    override val bluetoothName: String,
    override val hearingSystemType: HearingSystemType,
    override val crosIdentification: Observable<CrosIdentification>,
    override val mainBrand: MainBrand,
    override val privateLabel: PrivateLabel,
    override val distributor: Distributor,
    override val fittingType: FittingType,
    override val productId: ProductId,
    override val serialNumber: String,
    override val side: Side,
    val logger: Logger,
    val handler: Handler
) : Device {

    /** The internal device object this device was created from, if any. */
    internal var mcDevice: com.galvemex.mobilecore.DiscoveredDevice? = null
        /**
         * Only the secondary constructor sets this, so devices built with the primary constructor
         * or copy() keep null. Declared outside the primary constructor, it is left out of equals,
         * hashCode, toString and copy.
         */
        private set

    /**
     * Builds the public view from a core device. The binaural group ID and Bluetooth name come
     * from the core device itself, and every other field comes from its descriptor.
     * crosIdentification is wrapped in a new Observable that uses the given handler and logger.
     */
    constructor(
        mcDiscoveredDevice: com.galvemex.mobilecore.DiscoveredDevice,
        logger: Logger,
        handler: Handler
    ) : this(
        mcDiscoveredDevice.generateBinauralGroupId(),
        mcDiscoveredDevice.bluetoothName,
        mcDiscoveredDevice.descriptor.hearingSystemType.toHearingSystemType(
            mcDiscoveredDevice.descriptor
        ),
        Observable(mcDiscoveredDevice.descriptor.crosIdentification.toCrosIdentification(), handler, logger),
        mcDiscoveredDevice.descriptor.mainBrand.toMainBrand(),
        mcDiscoveredDevice.descriptor.privateLabel.toPrivateLabel(),
        mcDiscoveredDevice.descriptor.distributor.toDistributor(),
        mcDiscoveredDevice.descriptor.fittingType.toFittingType(),
        ProductId(mcDiscoveredDevice.descriptor.productId),
        mcDiscoveredDevice.descriptor.serialNumber,
        mcDiscoveredDevice.descriptor.fittingSide.toSide(),
        logger,
        handler
    ) {
        // This is set after delegation because the primary constructor has no parameter for it.
        this.mcDevice = mcDiscoveredDevice
    }
}
