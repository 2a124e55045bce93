/*
 * Serializable singular device object representing the reset-big-data-statistics action.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ResetBigDataStatisticsActionDeviceObject(override val content: Void) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so callers cannot pick the identifier when constructing.
     */
    override val id: DeviceObjectId = DeviceObjectId.RESET_BIG_DATA_STATISTICS_ACTION
}
