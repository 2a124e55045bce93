package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * AutomatClassToSituationMappingDeviceObject can be used to write/read the mapping of the environment class to situation.
 */
@Serializable
data class AutomatClassToSituationMappingDeviceObject(
    override val content: Array<ClassifierClassToSituationMapping>,
    private val offset: Int = 0,
) : ArrayDeviceObject<ClassifierClassToSituationMapping> {
    /**
     * Built once from the constructor arguments, for example 3 elements at offset 2 give
     * ElementSelector(3, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.AUTOMAT_CLASS_TO_SITUATION_MAPPING

    // Only content and id take part in equality; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AutomatClassToSituationMappingDeviceObject

        // Arrays are compared element by element, because the generated data-class equality would
        // compare array references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // This hashes the same fields as equals, by array content, so objects with equal contents
        // hash alike whatever their offset.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
