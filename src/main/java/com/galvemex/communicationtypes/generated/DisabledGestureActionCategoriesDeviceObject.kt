/*
 * A serializable singular device object that carries a GestureActionCategoryBox as its content and
 * always reports one fixed identifier.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class DisabledGestureActionCategoriesDeviceObject(
    override val content: GestureActionCategoryBox,
) : SingularDeviceObject {
    /**
     * The id is declared in the body, so the data class's equals, hashCode and copy use only
     * content.
     */
    override val id: DeviceObjectId = DeviceObjectId.DISABLED_GESTURE_ACTION_CATEGORIES
}
