package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector

import kotlinx.serialization.Serializable

@Serializable
data class ImplantImpedanceMeasurementDataDeviceObject(
        override val content: Array<ImplantImpedanceMeasurementData>,
        private val offset: Int = 0
) : ArrayDeviceObject<ImplantImpedanceMeasurementData> {

    /**
     * The accessible ID offsets within the content array
     */
    override val selector = ElementSelector(content.count(), offset)

    /**
     * The ID of this DeviceObject
     */
    override val id = DeviceObjectId.IMPLANT_IMPEDANCE_MEASUREMENT_DATA

    /**
     * Check equality of the object
     * @param other The object to compare equality with
     * @return result `True` if `other` has the same value as the object in
     * question, `False` otherwise
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the same runtime class can be equal, so other ArrayDeviceObject types never match.
        if (other == null || this::class != other::class) return false

        other as ImplantImpedanceMeasurementDataDeviceObject

        // `offset` is not compared here or hashed below, so objects that differ only in offset are
        // equal.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Compute a hash value to help uniquely identify the object
     * @return The object's hash value
     */
    override fun hashCode(): Int {
        var result = content.contentHashCode()
        // The hash is built from the same fields equals compares, content and id.
        result = 31 * result + id.hashCode()
        return result
    }
}
