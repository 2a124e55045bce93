package com.galvemex.health.component.service.sync.state

import android.os.Handler
import com.galvemex.health.utils.observable.Observable
import com.galvemex.health.utils.observable.RegularObservable
import com.galvemex.health.utils.syncCond

/**
 * A thread safe implementation of MutableSyncProgressStateManager.
 * The instance returned by getInstance is shared between all clients of the SDK.
 */
internal class SharedSyncProgressStateManager private constructor(
    private val handler: Handler,
) : MutableSyncProgressStateManager {

    companion object {
        /**
         * Returns a new thread safe instance of MutableSyncProgressStateManager.
         * @param handler A Handler on the thread or Looper on which changes to the state will be handled.
         * @return A thread safe instance of MutableSyncProgressStateManager.
         */
        fun newInstance(handler: Handler): MutableSyncProgressStateManager {
            // This never touches the singleton, so a state set here is not seen by callers of
            // getInstance, and the reverse.
            return SharedSyncProgressStateManager(handler)
        }

        private var instance: MutableSyncProgressStateManager? = null
        /**
         * Returns a thread safe instance of MutableSyncProgressStateManager.
         * This instance is a singleton and will be shared between all clients of the SDK.
         * @param handler A Handler on the thread or Looper on which changes to the state will be handled.
         * @return A thread safe instance of MutableSyncProgressStateManager.
         */
        fun getInstance(handler: Handler): MutableSyncProgressStateManager {
            // Double-checked: the unlocked read skips locking once an instance exists. The second
            // check inside synchronized stops two racing callers from each creating one. Only the
            // first caller's handler is kept; handlers passed on later calls are ignored.
            return instance ?: synchronized(this) {
                instance ?: SharedSyncProgressStateManager(handler).also { instance = it }
            }
        }
    }

    /**
     * The current state of the sync service.
     */
    override val syncProgressState: Observable<SyncProgressState> =
        RegularObservable(SyncProgressState.IDLE, handler)

    /**
     * Updates the state of the sync service.
     * This operation is thread safe.
     * @param state The new state of the sync service.
     */
    override fun setState(state: SyncProgressState) {
        // The value is set inside handler.syncCond, the same handler the observable was built
        // with.
        handler.syncCond {
            syncProgressState.value = state
        }
    }
}
