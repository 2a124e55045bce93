/*
 * Holds a table of AbsoluteStrength values as an array device object with id
 * FEEDBACK_CANCELLER_STRENGTH_TABLE by default. Unless a selector is given, one is built from the
 * array size and offset. Equality, hashing and text output are written by hand because arrays
 * compare and print by reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

/**
 * ArrayDeviceObject for the FeedbackCancellerStrengthTable device object.
 */
@Serializable
data class FeedbackCancellerStrengthTableDeviceObject(
    override val content: Array<AbsoluteStrength>,
    private val offset: Int = 0,
    override val selector: ElementSelector = ElementSelector(content.size, offset),
    override val id: DeviceObjectId = DeviceObjectId.FEEDBACK_CANCELLER_STRENGTH_TABLE,
) : ArrayDeviceObject<com.galvemex.communicationtypes.generated.AbsoluteStrength> {


    /**
     * Compares content element by element, then id; offset and selector are ignored, so tables
     * differing only in offset are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other == null || this::class != other::class) {
            return false
        }

        other as FeedbackCancellerStrengthTableDeviceObject

        if (!content.contentEquals(other.content)) {
            return false
        }

        if (id != other.id) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields equals compares, so equal objects share a hash.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }

    override fun toString(): String {
        // Copies the array into a List so its elements print; selector and id are left out.
        return "FeedbackCancellerStrengthTableDeviceObject(" +
            "content=${kotlin.collections.List(content.size, fun(index: Int): com.galvemex.communicationtypes.generated.AbsoluteStrength = content.get(index))}, " +
            "offset=$offset" +
            ")"
    }
}
