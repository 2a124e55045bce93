/*
 * Wraps an array of RelativeStrength values as an array device object tagged with the beam-former
 * strength delta table id. Its selector is built from the element count and a starting offset, and
 * equality and hashing go by array content and id.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class BeamFormerStrengthDeltaTableDeviceObject(
        override val content: Array<RelativeStrength>,
        private val offset: Int =0,
) : ArrayDeviceObject<RelativeStrength> {
        /**
         * Computed once at construction, so for example four elements with offset 2 give
         * ElementSelector(4, 2).
         */
        override val selector:ElementSelector = ElementSelector(content.count(),offset)
        override val id: DeviceObjectId = DeviceObjectId.BEAM_FORMER_STRENGTH_DELTA_TABLE

        // Equality covers the content and the id only; offset and selector are left out.
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other == null || this::class != other::class) return false
                other as BeamFormerStrengthDeltaTableDeviceObject
                if (!content.contentEquals(other.content)) return false
                return id == other.id
        }

        override fun hashCode(): Int {
                // Uses the same two inputs as equals, so equal objects hash alike.
                return content.contentHashCode() * 31 + id.hashCode()
        }
}
