/*
 * Wraps a ClassifierProportionState as a serializable device object under a fixed identifier, and
 * leaves byte serialization to the SingularDeviceObject default.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
public data class MainClassifierLevelDependentProportionStateDeviceObject(
    override val content: ClassifierProportionState
) : SingularDeviceObject {
    /**
     * Declared in the class body, so the data-class equals, hashCode and copy ignore it.
     */
    override val id: DeviceObjectId = DeviceObjectId.MAIN_CLASSIFIER_LEVEL_DEPENDENT_PROPORTION_STATE

    override fun serialize(order: ByteOrder): Array<kotlin.Byte> {
        return super.serialize(order)
    }
}
