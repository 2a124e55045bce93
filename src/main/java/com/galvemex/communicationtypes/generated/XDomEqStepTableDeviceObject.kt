/*
 * Wraps an array of XDomEqSteps records as the X_DOM_EQ_STEP_TABLE device object, with a selector
 * built from the array length and an offset. Equality and hashing are written out because
 * data-class defaults would compare the array by reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * **Automatically generated**
 */
@Serializable
data class XDomEqStepTableDeviceObject(
    override val content: Array<XDomEqSteps>,
    /** Current offset for this device object. */
    private val offset: Int = 0,
) : ArrayDeviceObject<XDomEqSteps> {

    /**
     * Fixed at construction, so four entries at offset 2 give count 4 and offset 2.
     */
    override val selector: ElementSelector =
        ElementSelector(count = content.size, offset = offset)

    override val id: DeviceObjectId = DeviceObjectId.X_DOM_EQ_STEP_TABLE

    /**
     * Compares content element by element, then id; offset is not compared, so objects that differ
     * only in offset are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as XDomEqStepTableDeviceObject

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
