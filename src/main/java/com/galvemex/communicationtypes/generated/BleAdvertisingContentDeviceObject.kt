package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 *     Content of the BLE advertising data
 */
@Serializable
data class BleAdvertisingContentDeviceObject(
  override val content: BleAdvertisingContent, // Content of the BLE advertising data
)  : SingularDeviceObject {
  /**
   * The id is fixed, so every instance maps to BLE_ADVERTISING_CONTENT and wraps exactly one
   * content value.
   */
  override val id = DeviceObjectId.BLE_ADVERTISING_CONTENT
}
