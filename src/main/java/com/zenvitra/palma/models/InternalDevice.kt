/*
 * Holds one paired device's details next to the SDK's PairedDevice. Running state, battery level
 * and connection error are Compose state, so UI that reads them recomposes when they change.
 * asSdkPairedDevice builds an SDK PairedDevice from the stored fields and adds fixed brand, label,
 * distributor and fitting values. It needs bluetoothName, productId and side to be set, so call it
 * only when isValid() holds and productId is non-null.
 */
package com.zenvitra.palma.models

import android.os.Handler
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.requiredinterface.Logger
import com.galvemex.mobilesdk.services.common.CrosIdentification
import com.galvemex.mobilesdk.services.common.Distributor
import com.galvemex.mobilesdk.services.common.FittingType
import com.galvemex.mobilesdk.services.common.HearingSystemType
import com.galvemex.mobilesdk.services.common.MainBrand
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.common.PrivateLabel
import com.galvemex.mobilesdk.services.common.ProductId

/**
 * internal class for holding a full device
 */
class InternalDevice(
    var serialNumber: String,
    var bluetoothName: String? = null,
    var deviceImage: Int? = null,
    var deviceImageSize: Int = 100,
    var binauralGroupId: Int?,
    var side: Side? = null,
    var productId: ProductId?,
    deviceBatteryLevel: Int? = null,
    var sdkDevice: PairedDevice?,
    var deviceTypeName: String = "",
    var hearingSystemType: HearingSystemType,
    var rid: String? = null,
    var logger: Logger,
    var handler: Handler
) {
    //current running state of the internal device
    var deviceState by mutableStateOf(InternalDeviceState.STOPPED)

    /**
     * Starts from the constructor's deviceBatteryLevel. A null value stays null and counts as not
     * low in isLowBattery.
     */
    var batteryLevel by mutableStateOf(deviceBatteryLevel)
    /**
     * resetError clears this flag and connectionErrorDescription together, so keep the two in step
     * when setting an error.
     */
    var hasConnectionError by mutableStateOf(false)
    var connectionErrorDescription by mutableStateOf("")

    /**
     * Checks only bluetoothName and side. productId is not checked, though asSdkPairedDevice also
     * requires it.
     */
    fun isValid(): Boolean {
        return this.bluetoothName != null && this.side != null
    }

    /**
     * if the battery level is at or below 50
     */
    fun isLowBattery(): Boolean {
        // A null level gives false. For example, 50 counts as low and 51 does not.
        return this.batteryLevel != null && this.batteryLevel!! <= 50
    }

    /**
     * converts the internal device to an sdk PairedDevice
     */
    fun asSdkPairedDevice(): PairedDevice {
        // Each !! below throws NullPointerException if bluetoothName, productId or side is null.
        // Every call creates a new PairedDevice.
        return PairedDevice(
            binauralGroupId = binauralGroupId,
            bluetoothName = this.bluetoothName!!,
            hearingSystemType = hearingSystemType,
            crosIdentification = CrosIdentification.NO_CROS,
            mainBrand = MainBrand.ADVANCED_BIONICS,
            privateLabel = PrivateLabel.NO,
            distributor = Distributor.ADVANCED_BIONICS,
            fittingType = FittingType.CUSTOMER,
            productId = this.productId!!,
            serialNumber = this.serialNumber,
            side = this.side!!,
            logger = this.logger,
            handler = this.handler
        )
    }

    /**
     * Clears only the error flag and description; deviceState is left as it is.
     */
    fun resetError() {
        this.hasConnectionError = false
        this.connectionErrorDescription = ""
    }
}
