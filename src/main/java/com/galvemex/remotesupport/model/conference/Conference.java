/*
 * Runs a conference-manager session through the generic active/passive observer state machine,
 * acting as that machine's delegate. Binding a ConferenceDelegate starts the machine. Its
 * starting() step reads the token, room id, room type and payload from the Room and then starts
 * the ConferenceManager. The manager reports back through didChangeState, which is posted to the
 * main thread and mirrored in conferenceManagerGeneralState, the field that allStarted and
 * allStopped read. Audio and video commands, and the machine's state changes, are forwarded to
 * ConferenceAudioVideo.
 */
package com.galvemex.remotesupport.model.conference;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.conference.ConferenceListener;
import com.galvemex.remotesupport.manager.conference.ConferenceManager;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.configuration.RSConfiguration;
import com.galvemex.remotesupport.model.room.Room;
import com.galvemex.remotesupport.model.room.RoomObserver;

import java.util.HashMap;

/**
 * Model coordinating the active/passive observer lifecycle of a conference with the conference manager
 * and the audio/video state. Room data is taken from the room when the conference starts.
 */
public class Conference implements ConferenceListener, RoomObserver, RSActivePassiveObserverModel.Delegate<ConferenceDelegate> {
	private static final String TAG = "Conference";
	/**
	 * Zero stopping delay: once the last delegate unbinds, the model posts the stop to the next
	 * main-loop turn, and drops it if another bind happens first.
	 */
	private static final int DELAY = 0;

	// Internals
	private final Handler handler;
	private final ConferenceAudioVideo conferenceAudioVideo;
	private final RSActivePassiveObserverModel<ConferenceDelegate> model;
	private final RSConfiguration configuration;
	private final ConferenceManager conferenceManager;
	private final Room room;

	// Delegate
	private ConferenceDelegate conferenceDelegate;
	private ViewGroup videoContainer;
	/**
	 * Last state the manager reported; it starts at STOPPED, so allStopped is true until the
	 * manager reports otherwise.
	 */
	private GeneralStatus.GeneralState conferenceManagerGeneralState;

	// Props to be set at join time
	private String authenticationToken;
	private String roomId;
	private RoomType roomType;
	private Object payload;

	// Trackers
	private boolean didStartManager;
	/**
	 * Together with didStartManager, this makes start and stop happen at most once per cycle; both
	 * flags are reset only when the manager reports STOPPED.
	 */
	private boolean didStopManager;

	public Conference(ConferenceManager conferenceManager, Room room, RSConfiguration configuration) {
		this.conferenceManager = conferenceManager;
		this.configuration = configuration;
		this.model = new RSActivePassiveObserverModel<>(this, "Conference");
		this.conferenceAudioVideo = new ConferenceAudioVideo(conferenceManager);
		this.room = room;

		// Tracker
		this.conferenceManagerGeneralState = GeneralStatus.GeneralState.STOPPED;

		// Internals
		this.handler = new Handler(Looper.getMainLooper());

		// Register observers
		this.conferenceManager.addListener(this);
	}

	public boolean registerAudioVideoObserver(ConferenceAudioVideoObserver observer) {
		return this.conferenceAudioVideo.register(observer);
	}

	public boolean unregisterAudioVideoObserver(ConferenceAudioVideoObserver observer) {
		return this.conferenceAudioVideo.unregister(observer);
	}

	/**
	 * Only one delegate is held at a time, and binding the same one again goes through. The
	 * delegate and container are stored only if model.bind succeeds, which needs the delegate's
	 * initializeConferenceState to return true; the container is later handed to the manager's
	 * start.
	 */
	public boolean bindDelegate(ConferenceDelegate conferenceDelegate, ViewGroup videoContainer) {
		if (this.conferenceDelegate != null && this.conferenceDelegate != conferenceDelegate) {
			Model.Log.e(TAG, "delegate: " + conferenceDelegate + ", conferenceDelegate: " + this.conferenceDelegate);

		} else {
			if (this.model.bind(conferenceDelegate)) {
				this.conferenceDelegate = conferenceDelegate;
				this.videoContainer = videoContainer;
				return true;
			}
		}
		return false;
	}

	/**
	 * A mismatched delegate is still passed to the model, so a delegate this field does not hold
	 * can still be unbound there.
	 */
	public boolean unbindDelegate(ConferenceDelegate delegate) {
		if (this.conferenceDelegate == delegate) {
			this.conferenceDelegate = null;
			this.videoContainer = null;

		} else {
			Model.Log.e(TAG, "delegate: " + delegate + ", conferenceDelegate: " + this.conferenceDelegate);
		}
		return this.model.unbind(delegate);
	}

	public boolean registerObserver(ConferenceObserver observer) {
		return this.model.register(observer);
	}

	public boolean unregisterObserver(ConferenceObserver observer) {
		return this.model.unregister(observer);
	}

	public void toggleAudio() {
		Model.Log.i(TAG, "toggleAudio()");
		this.conferenceAudioVideo.toggleAudio();
	}

	public void muteRemoteAudio(boolean muteRemoteAudio) {
		Model.Log.i(TAG, "muteRemoteAudio() muteRemoteAudio: " + muteRemoteAudio);
		this.conferenceAudioVideo.muteRemoteAudio(muteRemoteAudio);
	}

	public void toggleVideo() {
		Model.Log.i(TAG, "toggleVideo()");
		this.conferenceAudioVideo.toggleVideo();
	}

	public void useNextVideoDevice() {
		Model.Log.i(TAG, "useNextVideoDevice()");
		this.conferenceAudioVideo.useNextVideoDevice();
	}

	public void setInterruption(boolean isInterrupted) {
		Model.Log.i(TAG, "setInterruption() interruption: " + isInterrupted);
		this.conferenceAudioVideo.setInterruption(isInterrupted);

		// Restore speaker output once the interruption ends
		if (!isInterrupted) {
			this.setSpeakerAsOutput();
		}
	}

	public void resumeLocalVideo() {
		Model.Log.i(TAG, "resumeLocalVideo()");
		this.conferenceAudioVideo.resumeLocalVideo();
	}

	public void pauseLocalVideo() {
		Model.Log.i(TAG, "pauseLocalVideo()");
		this.conferenceAudioVideo.pauseLocalVideo();
	}

	@Override
	public void didChangeState(final GeneralStatus status) {
		// Posting keeps manager callbacks on the main thread, where the model runs its own posted
		// updates, so the state fields are never touched from two threads.
		this.handler.post(() -> {
			Model.Log.i(TAG, "didChangeState() state: " + status.getState());
			Boolean willFinalize = false;
			RemoteSupportError modelError = status.getError();

			// Cases fall through on purpose: STOPPED resets the trackers, then, like STOPPING,
			// sets willFinalize and stores the state. For example, a manager report of STOPPING
			// while the machine is STARTING and not all started moves the machine to STOPPING
			// instead of calling starting() again.
			switch (status.getState()) {

				// Reset trackers
				case STOPPED:
					Conference.this.didStartManager = false;
					Conference.this.didStopManager = false;

				// Update, but set up to finalize
				case STOPPING:
					willFinalize = true;

				// Update
				case STARTING:
				case STARTED:
					Conference.this.conferenceManagerGeneralState = status.getState();
					break;

				// Invalid case
				default:
					// An unknown state is not stored; the error sends a starting or started
					// machine to STOPPING, and the model keeps only the first error.
					modelError = new RemoteSupportError("Invalid conferenceState: " + status.getState());
					break;
			}

			Conference.this.model.update(modelError, willFinalize);
		});
	}

	@Override
	public void didMuteAudio(boolean isMuted, Rect localFrame) {
		this.handler.post(() -> Conference.this.conferenceAudioVideo.didMuteAudio(isMuted, localFrame));
	}

	@Override
	public void didMuteVideo(boolean isMuted, Rect localFrame) {
		this.handler.post(() -> Conference.this.conferenceAudioVideo.didMuteVideo(isMuted, localFrame));
	}

	@Override
	public void setSpeakerAsOutput() {
		this.handler.post(Conference.this.conferenceAudioVideo::setSpeakerAsOutput);
	}

	@Override
	public boolean initializeRoomState(GeneralStatus.GeneralState generalState, String authenticationToken, String roomId,
									   RoomType roomType, Object payload, HashMap<String, String> info) {
		// Room values are stored only when the room reports STARTED; this method returns false in
		// every case.
		switch (generalState) {
			case STOPPED:
			case STARTING:
			case STOPPING:
				Model.Log.e(TAG, "initializeRoomState() generalState: " + generalState);
				break;

			case STARTED:
				Model.Log.i(TAG, "initializeRoomState() generalState: " + generalState);
				this.authenticationToken = authenticationToken;
				this.roomId = roomId;
				this.roomType = roomType;
				this.payload = payload;
				break;

			default:
				Model.Log.e(TAG, "initializeRoomState() generalState: ??");
				break;
		}
		return false;
	}

	@Override
	public boolean allStarted() {
		return this.conferenceManagerGeneralState == GeneralStatus.GeneralState.STARTED;
	}

	@Override
	public boolean allStopped() {
		return this.conferenceManagerGeneralState == GeneralStatus.GeneralState.STOPPED;
	}

	@Nullable
	@Override
	public RemoteSupportError starting() {
		// Runs once per cycle: after a start, or after a stop without a STOPPED report, no new
		// start is tried. Clearing the fields first keeps values from an earlier cycle from
		// passing the null check.
		if (!this.didStartManager && !didStopManager) {
			this.authenticationToken = null;
			this.roomId = null;
			this.payload = null;

			// Get values from Room
			this.room.bindObserver(this);

			// Check for nulls within payload in Conference start
			if (this.payload == null || this.authenticationToken == null || this.roomId == null) {
				// roomType is not checked here. A returned error moves the machine to STOPPING;
				// the manager was never started, so stopping() does nothing and the STOPPED mirror
				// lets the machine finish.
				return new RemoteSupportError("payload: " + Model.Log.getPlaceholder(this.payload) + ", authenticationToken: "
						+ Model.Log.getPlaceholder(this.authenticationToken) + ", roomId: " + roomId);
			}

			// Start manager
			this.conferenceManager.start(this.configuration.getParameters(), this.payload, this.authenticationToken, this.roomId, this.roomType, this.videoContainer);

			// The model calls starting() on every update while STARTING, so this flag keeps the
			// manager from being started twice.
			this.didStartManager = true;
		}
		return null;
	}

	@Override
	public void stopping() {
		// Stops only a manager this object started, once, and only if it has not already reported
		// STOPPED.
		if (this.conferenceManagerGeneralState != GeneralStatus.GeneralState.STOPPED && this.didStartManager && !this.didStopManager) {
			this.conferenceManager.stop();
			this.didStopManager = true;
		}
	}

	@Override
	public boolean initialize(ConferenceDelegate conferenceDelegate, GeneralStatus.GeneralState modelGeneralState) {
		GeneralStatus.GeneralState generalState;
		// Maps the model state one to one; an unknown value makes bind or register fail, because
		// the model treats a false return as a refusal.
		switch (modelGeneralState) {
			case STOPPED:
				generalState = GeneralStatus.GeneralState.STOPPED;
				break;

			case STARTING:
				generalState = GeneralStatus.GeneralState.STARTING;
				break;

			case STOPPING:
				generalState = GeneralStatus.GeneralState.STOPPING;
				break;

			case STARTED:
				generalState = GeneralStatus.GeneralState.STARTED;
				break;

			default:
				Model.Log.e(TAG, "initialize() modelGeneralState: " + modelGeneralState);
				return false;
		}
		return conferenceDelegate.initializeConferenceState(generalState);
	}

	/**
	 * The model passes the pending error to passive and registered observers and null to active
	 * ones; this method only maps the state and forwards it.
	 */
	@Override
	public void notify(ConferenceDelegate conferenceDelegate, GeneralStatus.GeneralState modelGeneralState, @Nullable RemoteSupportError error) {
		GeneralStatus.GeneralState generalState;
		switch (modelGeneralState) {
			case STOPPED:
				generalState = GeneralStatus.GeneralState.STOPPED;
				break;

			case STARTING:
				generalState = GeneralStatus.GeneralState.STARTING;
				break;

			case STOPPING:
				generalState = GeneralStatus.GeneralState.STOPPING;
				break;

			case STARTED:
				generalState = GeneralStatus.GeneralState.STARTED;
				break;

			default:
				Model.Log.e(TAG, "notify() modelGeneralState: " + modelGeneralState);
				return;
		}
		conferenceDelegate.conferenceStateDidChange(generalState, error);
	}

	@Override
	public void didChange(GeneralStatus.GeneralState modelGeneralState) {
		// The model calls this only when its state really changes, so audio and video follow each
		// transition once.
		this.conferenceAudioVideo.didChangeState(modelGeneralState);
	}

	/**
	 * Room changes after start are ignored; room values are read only during starting().
	 */
	@Override
	public void didChangeRoomState(GeneralStatus.GeneralState modelGeneralState, String authenticationToken, String roomId, RoomType roomType, Object payload, HashMap<String, String> info, RemoteSupportError error) {
	}

	@Override
	public int getStoppingDelayMs() {
		// Read by the model each time the last active or passive observer leaves.
		return DELAY;
	}
}
