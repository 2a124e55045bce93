/*
 * Wraps an array of ClassifierProportionHistory entries as an array device object with a fixed id.
 * Its element selector comes from the array length and an optional starting offset. Equality and
 * hashing work on the array contents, element by element.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class MainClassifierRawProportionsShortTermHistoryDeviceObject(
    override val content: Array<ClassifierProportionHistory>,
    private val offset: Int = 0
) : ArrayDeviceObject<ClassifierProportionHistory> {
    /**
     * Computed once at construction, for example 5 entries with offset 2 give a selector of count
     * 5 and offset 2.
     */
    override val selector: com.galvemex.communicationtypes.deviceobject.ElementSelector = ElementSelector(count = content.size, offset = offset)
    override val id: DeviceObjectId = DeviceObjectId.MAIN_CLASSIFIER_RAW_PROPORTIONS_SHORT_TERM_HISTORY
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        
        other as MainClassifierRawProportionsShortTermHistoryDeviceObject
        
        // contentEquals compares elements rather than array references; offset and selector take
        // no part in equality.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        // Mirrors equals by combining the content hash with the id hash, so equal objects hash
        // alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
