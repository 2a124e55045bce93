/*
 * Wraps a serializable array of TestStruct1 as an array device object with a fixed id, building
 * its element selector from the array length and a start offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable
import java.util.Arrays

@Serializable
public data class TestStruct1ArrayDeviceObject(
    override val content: Array<TestStruct1>,
    private val offset: Int = 0,
) : ArrayDeviceObject<TestStruct1> {
    /**
     * Computed once at construction, so three elements at offset 4 give ElementSelector(3, 4).
     */
    override val selector: ElementSelector =
        ElementSelector(content.size, offset)

    override val id: DeviceObjectId = DeviceObjectId.TEST_STRUCT1_ARRAY

    // Equality compares array contents and id only; offset is not part of it.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as TestStruct1ArrayDeviceObject
        if (!Arrays.equals(content, other.content)) return false
        return id == other.id
    }

    /**
     * Hashes array contents to stay consistent with equals, so equal arrays with different offsets
     * hash alike.
     */
    override fun hashCode(): Int = Arrays.hashCode(content) * 31 + id.hashCode()

    public companion object
}
