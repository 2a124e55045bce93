/*
 * Wraps an array of SituationProportionState values as a serializable array device object with the
 * fixed AUTOMAT_PROPORTION_STATES id and a selector derived from the array length and a start
 * offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class AutomatProportionStatesDeviceObject(
    override val content: Array<SituationProportionState>,
    private val offset: Int = 0,
) : ArrayDeviceObject<SituationProportionState> {

    /**
     * Set once at construction; three elements with the default offset give ElementSelector(3, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.AUTOMAT_PROPORTION_STATES

    // Only content and id take part in equality; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as AutomatProportionStatesDeviceObject

        // contentEquals compares elements, because plain array equality in a data class compares
        // references.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash consistent with the element-wise equals.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
