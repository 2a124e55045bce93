package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * A class attached to DeviceObjectId [BT_CLASSIC_RX_STATISTICS].
 *
 * @property content The content of the message, i.e. the part that is not the header.
 */
@Serializable
public data class BtClassicRxStatisticsDeviceObject(
    override val content: BtClassicRxStatistics,
) : SingularDeviceObject {
    /**
     * Declared in the body, not the constructor, so id is fixed, cannot be set through copy(), and
     * is left out of data-class equals and hashCode.
     */
    override val id: DeviceObjectId = DeviceObjectId.BT_CLASSIC_RX_STATISTICS
}
