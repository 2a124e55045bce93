package com.galvemex.mobilesdk.services.common

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.Side

/**
 * Read-only description of a hearing device. binauralGroupId is nullable, so callers must handle a
 * device that reports no group.
 */
interface Device {

    /**
     * Returns the binaural group id the hearing device belongs to.
     */
    val binauralGroupId: Int?

    /**
     * Returns the Bluetooth device name.
     */
    val bluetoothName: String

    /**
     * Returns the hearing system type of the device.
     */
    val hearingSystemType: HearingSystemType

    /**
     * Returns the CROS identification of the device.
     */
    val crosIdentification: Observable<CrosIdentification>

    /**
     * Returns the main brand of the device.
     */
    val mainBrand: MainBrand

    /**
     * Returns the private label of the device.
     */
    val privateLabel: PrivateLabel

    /**
     * Returns the distributor of the product.
     */
    val distributor: Distributor

    /**
     * Returns the fitting type of the device.
     */
    val fittingType: FittingType

    /**
     * Returns the product ID of the device.
     */
    val productId: ProductId

    /**
     * Returns the serial number of the device.
     */
    val serialNumber: String

    /**
     * The side on which the device has been fitted.
     */
    val side: Side

}
