package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/* 
 * Device object description:
 * Broadband signal levels determined by the AAS.
 */
@Serializable
data class AasBroadbandSignalLevelsDeviceObject(
    override val content: Array<BroadbandSignalLevel>,
    private val offset: Int = 0
) : ArrayDeviceObject<BroadbandSignalLevel> {
    /**
     * The selector spans every element in content, starting at offset.
     */
    override val selector: ElementSelector = ElementSelector(count = content.count(), offset = offset)
    override val id: DeviceObjectId = DeviceObjectId.AAS_BROADBAND_SIGNAL_LEVELS

    // Equality compares the array contents and the id; offset and selector are not part of it.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AasBroadbandSignalLevelsDeviceObject

        // A data class compares array properties by identity, so the arrays are compared element
        // by element here.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    /**
     * Uses the same fields as equals, so objects that differ only in offset hash alike.
     */
    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
