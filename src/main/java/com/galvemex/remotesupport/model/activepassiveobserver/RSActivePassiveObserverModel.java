package com.galvemex.remotesupport.model.activepassiveobserver;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Model to encapsulate start/stop state machine with active and passive observers.
 * When an ActivePassiveObserver is bound, it keeps the machine running until no active or passive observers remain.
 * The internal state is computed based on:
 * - Error: when transitioning with an error, go to stopping. Only the first error is kept until it is notified.
 * - hasObservers: set when the first ActivePassiveObserver binds, cleared once there are no longer any active and
 *   passive observers and the optional stopping delay has expired.
 * - Registered observers are notified of changes but do not start or stop the machine.
 * - Updates triggered by the model itself are posted on the main thread.
 */
public class RSActivePassiveObserverModel<ActivePassiveObserver> {
	/**
	 * Prefixed with "RSActivePassiveObserverModel+" so each owning model's log lines can be told
	 * apart.
	 */
	private final String TAG;
	private final Handler handler;
	private final Delegate<ActivePassiveObserver> delegate;
	private final List<ActivePassiveObserver> passiveObservers;
	private final List<ActivePassiveObserver> activeObservers;
	private final List<ActivePassiveObserver> registeredObservers;

	private boolean hasObservers;
	private RemoteSupportError error;
	private GeneralStatus.GeneralState generalState;
	/**
	 * Counts successful first-time binds; a pending stop task compares it to the value it captured
	 * and does nothing if any bind happened since.
	 */
	private long bindContext;
	/**
	 * Set once the buffered error has been delivered; reset only when a new start begins from
	 * STOPPED.
	 */
	private boolean didNotifyError;

	public interface Delegate<ActivePassiveObserver> {
		boolean initialize(ActivePassiveObserver observer, GeneralStatus.GeneralState generalState);
		void notify(ActivePassiveObserver observer, GeneralStatus.GeneralState generalState, @Nullable RemoteSupportError error);
		void didChange(GeneralStatus.GeneralState generalState);
		boolean allStarted();
		boolean allStopped();
		@Nullable RemoteSupportError starting();
		void stopping();
		int getStoppingDelayMs();
	}

	public RSActivePassiveObserverModel(Delegate<ActivePassiveObserver> delegate, String TAG) {
		this.delegate = delegate;
		this.TAG = "RSActivePassiveObserverModel+" + TAG;
		handler = new Handler(Looper.getMainLooper());
		passiveObservers = new ArrayList<>();
		activeObservers = new ArrayList<>();
		registeredObservers = new ArrayList<>();
		generalState = GeneralStatus.GeneralState.STOPPED;
	}

	/**
	 * Returns a new list, so callers can iterate it while observers bind or unbind. An observer
	 * that is both bound and registered appears twice.
	 */
	public List<ActivePassiveObserver> getObservers() {
		List<ActivePassiveObserver> observers = new ArrayList<>();
		observers.addAll(activeObservers);
		observers.addAll(passiveObservers);
		observers.addAll(registeredObservers);
		return observers;
	}


	/**
	 * Returns true when the observer is bound or already was, and false only when the delegate's
	 * initialize() rejects it.
	 */
	public boolean bind(ActivePassiveObserver o) {
		Model.Log.i(TAG, "bind() observer: " + o);

		// Has observer already bound
		if (this.activeObservers.contains(o)) {
			Model.Log.w(TAG, "bind() observer: " + o + ", active: true");
			return true; // Return true not to break external state
		}

		// Has observer already sleeping
		if (this.passiveObservers.contains(o)) {
			// While starting or started, a passive observer already receives every state change,
			// so rebinding changes nothing.
			if (generalState == GeneralStatus.GeneralState.STARTING || generalState == GeneralStatus.GeneralState.STARTED) {
				Model.Log.w(TAG, "bind() observer: " + o + ", active: false");
			} else {
				// When stopped or stopping, moving it back to active makes the next update start a
				// new run once STOPPED is reached.
				this.passiveObservers.remove(o);
				this.activeObservers.add(o);
				this.handler.post(() -> this.update(null, false));
			}
			return true;
		}

		if(this.delegate.initialize(o, this.generalState)) {

			// Invalidates any stop posted by updateUnbind() that has not run yet.
			this.bindContext++;
			this.hasObservers = true;

			// Observers joining a run in progress go straight to passive. Active means waiting for
			// the next start.
			if (this.generalState == GeneralStatus.GeneralState.STARTING || this.generalState == GeneralStatus.GeneralState.STARTED) {
				this.passiveObservers.add(o);

			} else {
				this.activeObservers.add(o);
				this.handler.post(() -> this.update(null, false));
			}
			return true;

		} else {
			Model.Log.i(TAG, "bind() observer: " + o + ", initialize: false");
			return false;
		}


	}

	/**
	 * The result is always false, whether or not the observer was bound.
	 */
	public boolean unbind(ActivePassiveObserver o) {
		Model.Log.d(TAG, "unbind() observer: " + o);
		if (this.activeObservers.contains(o)) {
			this.activeObservers.remove(o);
			this.updateUnbind();

		} else if (this.passiveObservers.contains(o)) {
			this.passiveObservers.remove(o);
			this.updateUnbind();

		} else {
			Model.Log.w(TAG, "unbind() observer: " + o + ", contains: false");
		}
		return false;
	}

	public boolean register(ActivePassiveObserver o) {
		Model.Log.i(TAG, "register() observer: " + o);

		// Has observer already bound
		if (this.registeredObservers.contains(o)) {
			Model.Log.w(TAG, "register() observer: " + o + ", contains: true");
			return true; // Return true not to break external state
		}

		// Try to add
		if (this.delegate.initialize(o, this.generalState)) {
			this.registeredObservers.add(o);
			return true;

		} else {
			Model.Log.e(TAG, "register() observer: " + o + ", initialize: false");
			return false;
		}
	}

	/**
	 * The result is always false. Registered observers never affect hasObservers, so no update is
	 * triggered.
	 */
	public boolean unregister(ActivePassiveObserver o) {
		Model.Log.i(TAG, "unregister() observer: " + o);

		if (this.registeredObservers.contains(o)) {
			this.registeredObservers.remove(o);
		} else {
			Model.Log.w(TAG, "unregister() observer=" + o + ", contains: false");
		}
		return false;
	}

	/**
	 * Runs on every unbind, but only acts once both lists are empty while hasObservers is still
	 * set.
	 */
	private void updateUnbind() {
		// Clear hasObservers once the last active or passive observer has left
		if (this.hasObservers && this.activeObservers.isEmpty() && this.passiveObservers.isEmpty()) {

			int delay = this.delegate.getStoppingDelayMs();

			// Negative delay: clear the flag without triggering an update
			if (delay < 0) {
				// Nothing is posted, so the state machine keeps its state until another update()
				// runs.
				this.hasObservers = false;

				// No delay: as soon as the observers go to zero, the state goes to stopping
			} else if (delay == 0) {
				// Even with no delay the stop is posted. A bind made before it runs bumps
				// bindContext and cancels it.
				final long bindContext = this.bindContext;
				this.handler.post(() -> {
					if (bindContext == this.bindContext) {
						this.hasObservers = false;
						this.update(null, false);
					}
				});

				// Positive delay: stop after the delay unless a new observer bound meanwhile
			} else {
				// With a delay of 500, a delegate that binds 200 ms after the last unbind keeps
				// the machine running.
				final long bindContext = this.bindContext;
				this.handler.postDelayed(() -> {
					if (bindContext == this.bindContext) {
						this.hasObservers = false;
						this.update(null, false);
					}
				}, delay);
			}
		}
	}

	/**
	 * Steps the state machine as far as it can go without waiting. Each state change recurses
	 * once, so STOPPING can end in STOPPED and then go straight back to STARTING.
	 */
	private void transition(@Nullable RemoteSupportError error, boolean willFinalize) {
		// Golden Rule: keep in buffer the first error until notification
		if (error != null) {
			if (this.error != null) {
				Model.Log.e(TAG, "transition() error: '" + error + "'");
				// A later error is only logged and dropped, so it is not passed further down the
				// recursion.
				error = null;
			} else {
				this.error = error;
			}
		}

		// Advance the state machine, recursing while it can progress
		switch (this.generalState) {

			// Start up or sleep
			case STOPPED:
				if (!this.activeObservers.isEmpty()) {
					// Reset error for present start up
					this.error = null;
					this.didNotifyError = false;
					// Observers that triggered the start become passive, so later binds during
					// this run are treated the same way.
					this.passiveObservers.addAll(this.activeObservers);
					this.activeObservers.clear();
					this.generalState = GeneralStatus.GeneralState.STARTING;
					this.transition(null, false);
				}
				break;

			case STARTING:
				// If stopping request or error, stop
				if (!this.hasObservers || this.error != null) {
					this.generalState = GeneralStatus.GeneralState.STOPPING;
					this.transition(error, false);

				} else {
					// Nothing to do, transit to started
					if (this.delegate.allStarted()) {
						this.generalState = GeneralStatus.GeneralState.STARTED;

					} else {
						// If last transition, finalize stopping
						if (willFinalize) {
							this.generalState = GeneralStatus.GeneralState.STOPPING;
							this.transition(error, false);

						} else {
							// Attempt to progress
							RemoteSupportError startingError = this.delegate.starting();
							if (startingError != null) {
								this.generalState = GeneralStatus.GeneralState.STOPPING;
								this.transition(startingError, false);

							} else if (this.delegate.allStarted()) {
								this.generalState = GeneralStatus.GeneralState.STARTED;
							}
						}
					}
				}
				break;

			case STARTED:
				// A service that stops on its own, seen as allStarted() turning false, also leads
				// to stopping.
				if (!this.hasObservers || this.error != null || !this.delegate.allStarted()) {
					this.generalState = GeneralStatus.GeneralState.STOPPING;
					this.transition(error, false);
				}
				break;

			case STOPPING:
			default:
				if (this.delegate.allStopped()) {
					this.generalState = GeneralStatus.GeneralState.STOPPED;
					this.transition(error, false);

				} else {
					// Attempt to progress
					this.delegate.stopping();

					if (this.delegate.allStopped()) {
						this.generalState = GeneralStatus.GeneralState.STOPPED;
						this.transition(error, false);
					}
				}
				break;
		}
	}

	/**
	 * Callers outside the model must call this on the main thread, because the model's own updates
	 * are posted there and the lists are not synchronized.
	 */
	public void update(@Nullable RemoteSupportError error, Boolean willFinalize) {
		// Transition until the next updating parking place
		GeneralStatus.GeneralState previous = this.generalState;
		this.transition(error, willFinalize);

		// Golden Rule: the buffered error is notified only once
		RemoteSupportError pendingError = this.error;
		// An error is delivered in only one update. Later updates pass null until the next start.
		if (pendingError != null && !this.didNotifyError) {
			this.didNotifyError = true;
		} else {
			pendingError = null;
		}

		// Notify
		if (pendingError != null || previous != this.generalState) {
			// Notify passive (with error)
			for (ActivePassiveObserver o : new ArrayList<>(this.passiveObservers)) {
				this.delegate.notify(o, this.generalState, pendingError);
			}

			// Notify active (without error)
			for (ActivePassiveObserver o : new ArrayList<>(this.activeObservers)) {
				this.delegate.notify(o, this.generalState, null);
			}

			// Notify registered
			for (ActivePassiveObserver o : new ArrayList<>(this.registeredObservers)) {
				this.delegate.notify(o, this.generalState, pendingError);
			}
		}

		// Notify change
		if (previous != this.generalState) {
			this.delegate.didChange(this.generalState);
		}
	}
}
