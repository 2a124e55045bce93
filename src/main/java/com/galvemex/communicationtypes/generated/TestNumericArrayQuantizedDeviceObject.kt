/*
 * Mirrors the TestNumeric array object but holds TestNumericQuantized elements under
 * TEST_NUMERIC_ARRAY_QUANTIZED. Equality and hashing use element-wise array comparison plus the
 * id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class TestNumericArrayQuantizedDeviceObject(
    override val content: Array<TestNumericQuantized>,
    private val offset: Int = 0,
): ArrayDeviceObject<TestNumericQuantized> {
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.TEST_NUMERIC_ARRAY_QUANTIZED

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as TestNumericArrayQuantizedDeviceObject

        // Data class equality would compare the array by reference, so contentEquals is needed for
        // separately built arrays with equal elements to match.
        if (!content.contentEquals(other.content)) return false
        return this.id == other.id
    }

    override fun hashCode(): Int {
        // Uses the same fields that equals checks, so equal objects hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
