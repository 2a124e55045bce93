/*
 * When invoked, registers impl as observer of the connection and remote support service, sets the
 * auth token, starts the service with the given rids and invitations, then hands success to
 * impl.asyncCondCheckDisposed. Null Factory members are skipped through ?. without stopping later
 * steps.
 */
package com.galvemex.mobilesdk.services.remotesupport.internal

import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.remotesupport.model.factory.Factory

internal class StartAction(
    private val impl: RemoteSupportServiceImpl,
    private val authToken: String,
    private val rids: List<String>,
    private val invitations: List<String>,
    private val result: (AsyncResult<Unit, SMError>) -> Unit
) : () -> Unit {
    override fun invoke() {
        Factory.connection?.registerObserver(impl)
        Factory.remoteSupportService?.registerObserver(impl)
        Factory.remoteSupportService?.setToken(authToken)
        // toMutableList makes new lists, so the service never receives the caller's list objects.
        Factory.remoteSupportService?.startWithIds(rids.toMutableList(), invitations.toMutableList())
        impl.asyncCondCheckDisposed(result = {
            result(AsyncResult.Success(Unit))
        })
    }
}
