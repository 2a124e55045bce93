/*
 * Holds a table of boot timestamps as an array device object tagged with the boot-time table id.
 * Its selector is built from the element count and a starting offset.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * Table of Unix timestamps when the unit was booted.
 */
@Serializable
@ExperimentalUnsignedTypes
public data class UsagePeriodsUnixTimeOfBootTableDeviceObject(
    override val content: Array<UsagePeriodsUnixTimeOfBoot>,
    private val offset: Int = 0
) : ArrayDeviceObject<UsagePeriodsUnixTimeOfBoot> {
    override val selector = ElementSelector(content.size, offset)
    override val id = DeviceObjectId.USAGE_PERIODS_UNIX_TIME_OF_BOOT_TABLE

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UsagePeriodsUnixTimeOfBootTableDeviceObject

        // Offset and selector are left out, so tables with equal contents and id compare equal
        // even when their offsets differ.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, which keeps equal tables hashing alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
}
