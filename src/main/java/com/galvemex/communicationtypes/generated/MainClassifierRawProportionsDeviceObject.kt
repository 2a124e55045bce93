/*
 * Holds an array of ClassifierProportion as an array device object with a fixed id, and builds its
 * element selector from the array length and an offset; equality, hashing and printing are written
 * by hand so that array contents are compared element by element.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
data class MainClassifierRawProportionsDeviceObject(
    override val content: Array<ClassifierProportion>,
    private val offset: Int = 0,
) : ArrayDeviceObject<ClassifierProportion> {
    /**
     * Computed once at construction, e.g. 5 elements with offset 0 gives ElementSelector(5, 0).
     */
    override val selector: ElementSelector =
        ElementSelector(content.size, offset)
    override val id: DeviceObjectId =
        DeviceObjectId.MAIN_CLASSIFIER_RAW_PROPORTIONS

    // Equality ignores offset and selector; only content and id are compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as MainClassifierRawProportionsDeviceObject

        // contentEquals compares elements, because plain array equality would compare references.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false

        return true
    }

    /**
     * Uses only content and id, matching equals, so equal objects hash alike.
     */
    override fun hashCode(): Int =
        content.contentHashCode() * 31 + id.hashCode()

    override fun toString(): String {
        return "MainClassifierRawProportionsDeviceObject(content=${content.contentToString()}, offset=$offset)"
    }
}
