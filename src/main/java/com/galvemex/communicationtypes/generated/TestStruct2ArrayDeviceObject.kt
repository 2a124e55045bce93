/*
 * Wraps an array of TestStruct2 values as a serializable device object tagged TEST_STRUCT2_ARRAY.
 * Its element selector is built from the array length and an offset that defaults to zero; for
 * example, three elements give ElementSelector(3, 0).
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class TestStruct2ArrayDeviceObject(
    override val content: Array<TestStruct2>,
    private val offset: Int = 0
) : ArrayDeviceObject<TestStruct2> {
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.TEST_STRUCT2_ARRAY

    // Equality considers the array contents and the id only.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TestStruct2ArrayDeviceObject
        // Arrays compare by reference, so contentEquals is needed to compare them element by
        // element.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // contentHashCode keeps the hash consistent with the contentEquals check in equals.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
