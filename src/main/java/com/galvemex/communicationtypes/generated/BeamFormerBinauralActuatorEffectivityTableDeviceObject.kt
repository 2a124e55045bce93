/*
 * Wraps an array of ActuatorEffectivityActionBox entries as a serializable array device object
 * with a fixed id. It builds an element selector from the array length and an offset. Equality,
 * hashing and text compare or print array elements rather than the array reference.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class BeamFormerBinauralActuatorEffectivityTableDeviceObject(
    override val content: Array<ActuatorEffectivityActionBox>,
    private val offset: Int = 0,
) : ArrayDeviceObject<ActuatorEffectivityActionBox> {
    /**
     * Built once at construction; four entries with offset 2 give ElementSelector(4, 2).
     */
    override val selector: ElementSelector = ElementSelector(
        content.size,
        offset,
    )
    override val id: DeviceObjectId =
        DeviceObjectId.BEAM_FORMER_BINAURAL_ACTUATOR_EFFECTIVITY_TABLE

    // Equality covers only content and id; offset and selector are ignored.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as BeamFormerBinauralActuatorEffectivityTableDeviceObject

        // contentEquals compares element by element, where the data class default would compare
        // array references.
        if (!content.contentEquals(other.content)) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashes the same two fields equals checks, so equal objects hash alike.
        var result = content.contentHashCode()
        result = 31 * result + id.hashCode()
        return result
    }
    override fun toString(): String =
        "BeamFormerBinauralActuatorEffectivityTableDeviceObject(content=${content.contentToString()}, offset=$offset)"
}
