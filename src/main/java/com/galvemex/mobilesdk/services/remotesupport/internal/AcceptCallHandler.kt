/*
 * Run as a no-argument function, this accepts the call into the given ViewGroup and registers impl
 * with the fitting, conference audio/video and session objects. It then reports success. A null
 * Factory member is skipped through ?. and the later steps still run.
 */
package com.galvemex.mobilesdk.services.remotesupport.internal

import android.view.ViewGroup

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.remotesupport.model.factory.Factory

/**
 * Accepts the call with the given view and registers the service as observer.
 */
internal class AcceptCallHandler(
    private val group: ViewGroup,
    private val impl: RemoteSupportServiceImpl,
    private val result: ((AsyncResult<Unit, SMError>) -> Unit)?
) : () -> Unit {

    override fun invoke() {
        Factory.remoteSupportService?.acceptHcpWithView(group)
        Factory.fitting?.registerObserver(impl)
        Factory.conference?.registerAudioVideoObserver(impl)
        Factory.session?.register(impl)
        // Success is handed to impl.asyncCondCheckDisposed rather than called directly, and a null
        // result makes the callback a no-op.
        impl.asyncCondCheckDisposed(result = {
            result?.invoke(AsyncResult.Success(Unit))
        })
    }
}
