package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Singular device object whose id is always DEVICE_NAMES, whatever the content.
 */
@Serializable
@Suppress("TYPE_MISMATCH")
public data class DeviceNamesDeviceObject (
		public override val content: DeviceNames
) : SingularDeviceObject {
	// Serialized, but not part of equals, hashCode, toString or copy
	public override val id: DeviceObjectId = DeviceObjectId.DEVICE_NAMES
}
