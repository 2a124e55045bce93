/*
 * Wraps an array of walking-distance records as the device object with the fixed ID
 * INTERVAL_LOGGING_WALKING_DISTANCE_TABLE. It builds an element selector from the array size and a
 * starting offset. equals and hashCode are overridden so that arrays are compared by content.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class IntervalLoggingWalkingDistanceTableDeviceObject(
    override val content: Array<IntervalLoggingWalkingDistance>,
    private val offset: Int = 0
) : ArrayDeviceObject<IntervalLoggingWalkingDistance> {
	/**
	 * Computed once at construction: 5 records at offset 10 give ElementSelector(5, 10).
	 */
	override val selector: ElementSelector = ElementSelector(content.size, offset)
	override val id: DeviceObjectId = DeviceObjectId.INTERVAL_LOGGING_WALKING_DISTANCE_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        
        other as IntervalLoggingWalkingDistanceTableDeviceObject
        
        // contentEquals compares elements, which the data-class default would not do for an array;
        // offset and selector are not compared.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false
        
        return true
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

}
