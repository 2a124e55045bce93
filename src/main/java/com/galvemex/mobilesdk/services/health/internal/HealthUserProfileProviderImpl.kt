/*
 * Implements HealthUserProfileProvider by forwarding each call to a HealthCompProfile and
 * converting between SDK and component profile types. Each method calls
 * serviceImpl.throwIfDisposed and runs its component work inside syncCond or asyncCond with the
 * handler taken from serviceImpl, so all four operations share that handler.
 */
package com.galvemex.mobilesdk.services.health.internal

import android.os.Handler
import com.galvemex.mobilesdk.common.SMError
import com.galvemex.mobilesdk.common.internal.asyncCond
import com.galvemex.mobilesdk.common.internal.syncCond
import com.galvemex.mobilesdk.services.common.AsyncResult
import com.galvemex.mobilesdk.services.health.HealthUserProfile
import com.galvemex.mobilesdk.services.health.HealthUserProfileProvider
import java.util.Date

internal class HealthUserProfileProviderImpl(
    private val serviceImpl: HealthServiceImpl,
    internal val healthCompProfile: HealthCompProfile,
) : HealthUserProfileProvider {
    private val handler: Handler = serviceImpl.handler

    override fun getUserProfile(date: Date): HealthUserProfile? {
        serviceImpl.throwIfDisposed()
        return syncCond(handler) {
            // A null from the component comes back as null; otherwise toSdkProfile converts the
            // component profile.
            healthCompProfile.getHealthProfile(date)?.toSdkProfile()
        }
    }

    override fun updateUserProfile(userProfile: HealthUserProfile) {
        serviceImpl.throwIfDisposed()
        syncCond(handler) {
            healthCompProfile.profile = userProfile.toComponentProfile()
        }
    }

    override fun deleteCurrentUserProfile() {
        serviceImpl.throwIfDisposed()
        syncCond(handler) {
            // Only the current profile is cleared; past entries are removed through
            // deleteUserProfileHistory.
            healthCompProfile.profile = null
        }
    }

    override fun deleteUserProfileHistory(preserveCurrentUserProfile: Boolean, result: (AsyncResult<Unit, SMError>) -> Unit) {
        asyncCond(handler) {
            // Unlike the other methods, the disposal check runs inside the asyncCond block rather
            // than before it, and passes its own message.
            serviceImpl.throwIfDisposed("Exception while deleteUserProfileHistory(), reason: service is disposed")
            // The component's result is converted with toAsyncResult before it reaches the
            // caller's callback.
            healthCompProfile.deleteHealthProfileHistory(preserveCurrentUserProfile) { result(it.toAsyncResult()) }
        }
    }
}
