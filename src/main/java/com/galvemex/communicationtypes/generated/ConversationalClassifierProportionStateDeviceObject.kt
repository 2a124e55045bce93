/*
 * Wraps a ClassifierProportionState as a single device object whose fixed id tags it when
 * serialized to bytes.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ConversationalClassifierProportionStateDeviceObject(override val content: ClassifierProportionState) : SingularDeviceObject {
    override val id: DeviceObjectId = DeviceObjectId.CONVERSATIONAL_CLASSIFIER_PROPORTION_STATE

    /**
     * Overridden only to delegate to the SingularDeviceObject default; the byte layout comes from
     * there.
     */
    override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)
}
