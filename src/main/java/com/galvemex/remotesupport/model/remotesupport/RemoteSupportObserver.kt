/*
 * Receives the remote support status: once through a Boolean-returning initializer, then as
 * changes with a nullable error.
 */
package com.galvemex.remotesupport.model.remotesupport

import com.galvemex.remotesupport.common.error.RemoteSupportError

interface RemoteSupportObserver {
    fun initializeRemoteSupportStatus(status: RemoteSupportStatus): Boolean

    fun didChangeRemoteSupportStatus(status: RemoteSupportStatus, error: RemoteSupportError?)
}
