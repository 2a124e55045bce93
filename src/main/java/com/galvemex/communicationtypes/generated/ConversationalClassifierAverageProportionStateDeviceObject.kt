package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Device object for ClassifierProportionState, links to the DeviceObjectId CONVERSATIONAL_CLASSIFIER_AVERAGE_PROPORTION_STATE
 * @property content ClassifierProportionState
 */
@Serializable
data class ConversationalClassifierAverageProportionStateDeviceObject(
    override val content: ClassifierProportionState,
) : SingularDeviceObject {
    /**
     * Not a constructor parameter, so every instance reports this id and data-class equality
     * compares only content, never the id.
     */
    override val id: DeviceObjectId = DeviceObjectId.CONVERSATIONAL_CLASSIFIER_AVERAGE_PROPORTION_STATE
}
