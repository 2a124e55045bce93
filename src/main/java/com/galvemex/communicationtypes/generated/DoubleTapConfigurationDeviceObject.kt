package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject

import kotlinx.serialization.Serializable

/**
 * Device object holding the configuration of the Double Tap feature.
 */
@Serializable
data class DoubleTapConfigurationDeviceObject (override val content: DoubleTapConfiguration) : SingularDeviceObject {
    /**
     * Constant and outside the constructor, so equality and copy depend only on content.
     */
    override val id: DeviceObjectId = DeviceObjectId.DOUBLE_TAP_CONFIGURATION
    
    
    

    
}
