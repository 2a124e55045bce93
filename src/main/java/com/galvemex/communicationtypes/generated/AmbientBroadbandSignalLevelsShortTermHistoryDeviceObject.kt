/*
 * Wraps an array of BroadbandSignalLevelHistory entries as an ArrayDeviceObject with a fixed
 * DeviceObjectId, and derives its ElementSelector from the array length and a starting offset.
 * Equality, hashing and the text form are written by hand because arrays compare by identity by
 * default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import kotlinx.serialization.Serializable

@Serializable
public data class AmbientBroadbandSignalLevelsShortTermHistoryDeviceObject(
    public override val content: Array<BroadbandSignalLevelHistory>,
    private val offset: Int = 0,
) : ArrayDeviceObject<BroadbandSignalLevelHistory> {
    /**
     * Built once at construction from the array size and offset, so 4 entries with offset 2 give
     * ElementSelector(4, 2).
     */
    public override val selector: ElementSelector = ElementSelector(content.size, offset)

    public override val id: DeviceObjectId = DeviceObjectId.AMBIENT_BROADBAND_SIGNAL_LEVELS_SHORT_TERM_HISTORY

    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (this::class != other?.let { it::class }) return false
        other as AmbientBroadbandSignalLevelsShortTermHistoryDeviceObject

        // contentEquals compares the arrays element by element, whereas == on arrays would match
        // only the same instance.
        if (!content.contentEquals(other.content)) return false
        if (id != other.id) return false
        return true
    }

    public override fun hashCode(): Int {
        var _hashCode = content.contentHashCode()
        _hashCode = 31 * _hashCode + id.hashCode()
        return _hashCode
    }

    public override fun toString(): String = "AmbientBroadbandSignalLevelsShortTermHistoryDeviceObject(" + "content=${content.contentToString()}, " + "offset=${offset}" + ")"
}
