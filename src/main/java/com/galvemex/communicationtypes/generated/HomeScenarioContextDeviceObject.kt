/*
 * Wraps a HomeScenarioContext as a singular device object tagged with HOME_SCENARIO_CONTEXT, and
 * leaves serialization to the SingularDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

@Serializable
data class HomeScenarioContextDeviceObject constructor(
  override val content: HomeScenarioContext,
) : SingularDeviceObject {
  
  override val id: DeviceObjectId = DeviceObjectId.HOME_SCENARIO_CONTEXT
  
  override fun serialize(byteOrder: ByteOrder): Array<Byte> = super.serialize(byteOrder)
}
