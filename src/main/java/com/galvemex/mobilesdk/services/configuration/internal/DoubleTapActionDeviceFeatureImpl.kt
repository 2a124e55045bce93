/*
 * Adapts DoubleTapControl to the public DoubleTapActionDeviceFeature interface. Both observables
 * are the same instances that DoubleTapControl owns and updates, so subscribers see its changes
 * directly. Updates are handed on unchanged, and all checks, caching and the read-before-write
 * logic stay in DoubleTapControl.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.DoubleTapAction
import com.galvemex.mobilesdk.services.configuration.DoubleTapActionDeviceFeature

internal class DoubleTapActionDeviceFeatureImpl(private val doubleTapControl: DoubleTapControl):
    DoubleTapActionDeviceFeature {
    override val states: Observable<Map<PairedDevice, DoubleTapAction>> =
        doubleTapControl.doubleTapActionStates

    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>> =
        doubleTapControl.featureStates

    override fun update(
        device: PairedDevice,
        action: DoubleTapAction,
        result: ((AsyncResult<Unit, SMError>) -> Unit)?
    ) {
        doubleTapControl.updateDoubleTapAction(device, action, result)
    }

}
