/*
 * Carries the same ClassifierProportionState type as the plain proportion-state object, but under
 * the remapped-average id. The id is the only thing that distinguishes the two payloads.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.controller.ByteOrder
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

@Serializable
data class ConversationalClassifierRemappedAverageProportionStateDeviceObject(override val content: ClassifierProportionState) : SingularDeviceObject {
    /**
     * Fixed per class rather than passed in, so each instance always reports this id.
     */
    override val id: DeviceObjectId = DeviceObjectId.CONVERSATIONAL_CLASSIFIER_REMAPPED_AVERAGE_PROPORTION_STATE

    override fun serialize(order: ByteOrder): Array<Byte> = super.serialize(order)
}
