/*
 * Wraps an array of EndUserAdjustmentConfig entries as an ArrayDeviceObject with the
 * END_USER_ADJUSTMENT_CONFIG_TABLE id. Its element selector is derived from the array size and the
 * start offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

/**
 * Device Proxy.
 *
 * @property offset Offset of first element in content.
 * @property selector Data used to address properties of an instance of DeviceObject.
 */
@kotlinx.serialization.Serializable
 data class EndUserAdjustmentConfigTableDeviceObject(
    override val content: Array<EndUserAdjustmentConfig>,
    private val offset: Int = 0
):ArrayDeviceObject<EndUserAdjustmentConfig> {
    /**
     * This is computed once at construction, so three entries with the default offset give
     * ElementSelector(3, 0).
     */
    override val selector: ElementSelector = ElementSelector(content.size, offset)
    override val id: DeviceObjectId = DeviceObjectId.END_USER_ADJUSTMENT_CONFIG_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false
        other as EndUserAdjustmentConfigTableDeviceObject
        // Arrays compare by reference by default, so the elements are compared one by one. The
        // offset plays no part in equality.
        if (!content.contentEquals(other.content)) return false
        return (this.id == other.id)
    }

    override fun hashCode(): Int {
        var result = content.contentHashCode()
        result = result * 31 + id.hashCode()
        return result
    }
}
