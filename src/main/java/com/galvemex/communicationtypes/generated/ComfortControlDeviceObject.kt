/*
 * Wraps an AbsoluteStrength as a singular device object under the fixed COMFORT_CONTROL id, with
 * equality, hashing and text based on content alone.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * The Comfort Control device object from the device.
 */
@Serializable
data class ComfortControlDeviceObject (
    override val content: AbsoluteStrength) : SingularDeviceObject {
    /**
     * Declared in the body rather than the constructor, so every instance carries the same id.
     */
    override val id: DeviceObjectId = DeviceObjectId.COMFORT_CONTROL
    
    /**
     * Only content is compared, because id never differs between instances.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ComfortControlDeviceObject) return false
        if (content != other.content) return false
        return true
    }
    
    override fun hashCode(): Int {
        return content.hashCode()
    }
    
    override fun toString() =
        buildString {
            append("ComfortControlDeviceObject(")
            append("content=${content}")
            append(")")
        }
}
