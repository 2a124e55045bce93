/*
 * Holds an authentication token and reports its presence to observers, acting as the delegate of
 * an active/passive observer model. setToken and resetToken change the token and then call
 * model.update, passing along any error. allStarted and allStopped derive the model's state from
 * whether a token is held. initialize and notify map each GeneralState onto an
 * RSAuthenticationState and hand observers the token only in STARTED.
 */
package com.galvemex.remotesupport.model.authentication

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState
import com.galvemex.remotesupport.common.error.RemoteSupportError
import com.galvemex.remotesupport.common.utils.Model.Log
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel

/**
 * Represents the authentication process and its outcome for the Remote Support authentication.
 */
internal open class RSAuthentication(model: RSActivePassiveObserverModel<RSAuthenticationObserver>? = null) :
    RSActivePassiveObserverModel.Delegate<RSAuthenticationObserver> {
    /**
     * Null means no token. This one field decides both allStarted and allStopped, so exactly one
     * of them is true at any moment.
     */
    private var authenticationToken: String? = null
    /**
     * When no model is injected, one is built with this instance as its delegate, so its callbacks
     * reach the overrides below.
     */
    private val model = model ?: RSActivePassiveObserverModel(
        this,
        "Authentication"
    )

    /**
     * Bind given observer to the model.
     */
    open fun bindObserver(observer: RSAuthenticationObserver) = model.bind(observer)

    /**
     * Unbind given observer from the model.
     */
    open fun unbindObserver(observer: RSAuthenticationObserver) = model.unbind(observer)

    /**
     * Sets new [token] to the model and notifies all registered observers.
     */
    fun setToken(token: String) {
        Log.i(
            TAG,
            "setToken() token: ${Log.getPlaceholder(token)}"
        )

        // The token is stored before update, so allStarted already reads true if the model
        // consults it during the update.
        authenticationToken = token
        model.update(null, false)
    }

    /**
     * Sets new [error] into the model and notifies all registered observers.
     */
    fun resetToken(error: RemoteSupportError?) {
        Log.i(TAG, "resetToken() error: $error")
        // Clearing the token makes allStopped true. The error, which may be null, is forwarded to
        // update unchanged.
        authenticationToken = null
        model.update(error, false)
    }

    override fun getStoppingDelayMs(): Int = 0

    // Token must be set to signal all started.
    override fun allStarted(): Boolean = authenticationToken != null

    override fun allStopped(): Boolean = authenticationToken == null

    /**
     * Dropping the token here makes allStopped hold once stopping has run.
     */
    override fun stopping() {
        authenticationToken = null
    }

    override fun starting(): RemoteSupportError? {
        // Nothing to do on starting to processing in this model.
        return null
    }

    /**
     * Returns false only when generalState is null, and then the observer is not called. A null
     * observer with a valid state still returns true.
     */
    override fun initialize(observer: RSAuthenticationObserver?, generalState: GeneralState?): Boolean {
        val state: RSAuthenticationState
        val token: String?

        if (generalState == null) {
            Log.e(
                TAG,
                "initialize() generalState: ??"
            )
            return false
        }

        when (generalState) {
            GeneralState.STARTING -> {
                state = RSAuthenticationState.STARTING
                token = null
            }

            GeneralState.STARTED -> {
                state = RSAuthenticationState.STARTED
                // Only STARTED exposes the token. For example, STOPPING reports null even while
                // authenticationToken is still set.
                token = authenticationToken
            }

            GeneralState.STOPPING -> {
                state = RSAuthenticationState.STOPPING
                token = null
            }

            GeneralState.STOPPED -> {
                state = RSAuthenticationState.STOPPED
                token = null
            }
        }

        observer?.initializeAuthenticationState(state, token)

        return true
    }

    override fun didChange(generalState: GeneralState?) {
    }

    /**
     * Uses the same state-to-token mapping as initialize and passes the error through as given. A
     * null generalState is logged, and the observer is skipped.
     */
    override fun notify(observer: RSAuthenticationObserver?, generalState: GeneralState?, error: RemoteSupportError?) {
        val state: RSAuthenticationState
        val token: String?

        if (generalState == null) {
            Log.e(
                TAG,
                "notify() generalState: ??"
            )
            return
        }

        when (generalState) {
            GeneralState.STARTING -> {
                state = RSAuthenticationState.STARTING
                token = null
            }

            GeneralState.STARTED -> {
                state = RSAuthenticationState.STARTED
                token = authenticationToken
            }

            GeneralState.STOPPING -> {
                state = RSAuthenticationState.STOPPING
                token = null
            }

            GeneralState.STOPPED -> {
                state = RSAuthenticationState.STOPPED
                token = null
            }
        }

        observer?.didChangeAuthenticationState(state, token, error)
    }

    companion object {
        private const val TAG = "RSAuthentication"
    }
}
