/*
 * Wraps an array of instance numbers as the instance number table device object, with a fixed id
 * and a selector built from the array size and offset. Equality is redefined because arrays
 * compare by reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

@kotlinx.serialization.Serializable
public data class UserProgramInstanceNumberTableDeviceObject(
    public override val content: Array<UserProgramInstanceNumber>,
    private val offset: Int = 0,
) : ArrayDeviceObject<UserProgramInstanceNumber> {
    /**
     * Computed once at construction from the size of content at that moment.
     */
    public override val selector: ElementSelector = ElementSelector(
        content.size,
        offset,
    )

    public override val id: DeviceObjectId = DeviceObjectId.USER_PROGRAM_INSTANCE_NUMBER_TABLE

    // Equality and hash use the content and id only, not the offset.
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as UserProgramInstanceNumberTableDeviceObject

        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    public override fun hashCode(): Int {
        // Uses the same fields as equals, so equal tables hash alike.
        return content.contentHashCode() * 31 + id.hashCode()
    }
}
