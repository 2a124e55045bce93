/*
 * Wraps an array of TestNumeric values as an ArrayDeviceObject tagged TEST_NUMERIC_ARRAY. It
 * derives its element selector from the array length and offset, and compares instances by array
 * contents rather than by array reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class TestNumericArrayDeviceObject(
    override val content: Array<TestNumeric>,
    private val offset: Int = 0,
): ArrayDeviceObject<TestNumeric> {
    /**
     * Computed once at construction, e.g. 4 elements with offset 2 gives ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.TEST_NUMERIC_ARRAY

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TestNumericArrayDeviceObject

        if (!content.contentEquals(other.content)) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
