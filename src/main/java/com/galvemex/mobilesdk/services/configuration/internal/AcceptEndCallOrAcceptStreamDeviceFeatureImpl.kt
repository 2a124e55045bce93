/*
 * Exposes the accept/end-call-or-accept-stream double-tap action as a device feature by delegating
 * everything to a DoubleTapControl. Its per-device state and feature-state observables are the
 * control's own, and enable and disable forward the optional result callback to the matching
 * control call unchanged.
 */
package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.common.Observable
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.common.DeviceFeatureState
import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamDeviceFeature
import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamState

internal class AcceptEndCallOrAcceptStreamDeviceFeatureImpl(
    private val doubleTapControl: DoubleTapControl) : AcceptEndCallOrAcceptStreamDeviceFeature {

    override val states: Observable<Map<PairedDevice, AcceptEndCallOrAcceptStreamState>> = doubleTapControl.acceptEndCallOrAcceptStreamStates

    /**
     * Taken directly from the control rather than derived from the states above, so it reports the
     * control's feature state and not only this action's.
     */
    override val featureStates: Observable<Map<PairedDevice, DeviceFeatureState>> = doubleTapControl.featureStates

    override fun enable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        doubleTapControl.enableAcceptEndCallOrAcceptStream(result)
    }

    override fun disable(result: ((AsyncResult<Unit, SMError>) -> Unit)?) {
        doubleTapControl.disableAcceptEndCallOrAcceptStream(result)
    }
}
