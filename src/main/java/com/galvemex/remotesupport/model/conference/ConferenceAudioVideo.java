/*
 * Tracks whether local audio and video in a conference are disabled, muted or unmuted, and tells
 * registered observers when either changes. Both states come from the model's general state plus
 * the last mute flags passed to didMuteAudio/didMuteVideo. Toggle, interruption and camera methods
 * only send requests to the ConferenceManager and never change the states here. Only
 * didChangeState, didMuteAudio and didMuteVideo store new input, and each of them then runs
 * update(). Outside STARTED, both states are DISABLED and the stored window rect is cleared.
 */
package com.galvemex.remotesupport.model.conference;

import android.graphics.Rect;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.conference.ConferenceManager;

import java.util.ArrayList;
import java.util.List;

public class ConferenceAudioVideo {
    private static final String TAG = ConferenceAudioVideo.class.getSimpleName();
    private final List<ConferenceAudioVideoObserver> observers;
    private GeneralStatus.GeneralState modelGeneralState;
    /**
     * Starts as DISABLED, which matches what update() derives for the initial STOPPED state.
     */
    private ConferenceAudioVideoObserver.State audioState = ConferenceAudioVideoObserver.State.DISABLED;
    private ConferenceAudioVideoObserver.State videoState = ConferenceAudioVideoObserver.State.DISABLED;
    /**
     * Last mute flags reported in; they affect the derived states only while the model is STARTED.
     */
    private boolean didMuteAudio;
    private boolean didMuteVideo;
    /**
     * Set by setInterruption so that ending an interruption unmutes only the channels the
     * interruption itself muted.
     */
    private boolean interruptionDidMuteAudio;
    private boolean interruptionDidMuteVideo;
    private final ConferenceManager manager;
    /**
     * Handed to observers with every state change; update() sets it to null whenever the model is
     * not STARTED.
     */
    private Rect localVideoViewRectOnWindow;

    public ConferenceAudioVideo(ConferenceManager manager) {
        this.manager = manager;
        observers = new ArrayList<>();
        modelGeneralState = GeneralStatus.GeneralState.STOPPED;
    }

    /**
     * A duplicate returns true without initializing again. A new observer first gets the current
     * states and rect, and is added only if initialize returns true.
     */
    public boolean register(ConferenceAudioVideoObserver observer) {
        boolean contains = observers.contains(observer);
        if (contains) {
            Model.Log.w(TAG, "register() contains: " + contains + ", observer: " + observer);
            return true;
        }
        if (observer.initialize(audioState, videoState, localVideoViewRectOnWindow)) {
            Model.Log.i(TAG, "register() observer: " + observer);
            observers.add(observer);
            return true;
        }
        Model.Log.e(TAG, "register() initialize: false, observer: " + observer);
        return false;
    }

    public boolean unregister(ConferenceAudioVideoObserver observer) {
        boolean contains = observers.contains(observer);
        if (contains) {
            Model.Log.i(TAG, "unregister() observer: " + observer);
            observers.remove(observer);
        } else {
            Model.Log.w(TAG, "unregister() contains: " + contains + ", observer: " + observer);
        }
        return false;
    }

    /**
     * Asks the manager to unmute both channels only on a transition into STARTED, not on a
     * repeated STARTED. update() then derives states from the mute flags already stored, so they
     * reflect the previous report until the manager reports back.
     */
    public void didChangeState(GeneralStatus.GeneralState modelGeneralState) {
        Model.Log.i(TAG, "didChangeState() modelGeneralState: " + modelGeneralState);
        if (modelGeneralState == GeneralStatus.GeneralState.STARTED && this.modelGeneralState != GeneralStatus.GeneralState.STARTED) {
            manager.muteAudio(false);
            manager.muteVideo(false);
        }
        this.modelGeneralState = modelGeneralState;
        update();
    }

    public void setSpeakerAsOutput() {
        Model.Log.i(TAG, "setSpeakerAsOutput()");
        manager.setSpeakerAsOutput();
    }

    /**
     * Replaces the stored rect even when the mute flag is unchanged; observers see the new rect
     * only if a state actually changes.
     */
    public void didMuteAudio(boolean didMuteAudio, Rect localVideoViewRectOnWindow) {
        Model.Log.i(TAG, "didMuteAudio() didMuteAudio: " + didMuteAudio);
        this.didMuteAudio = didMuteAudio;
        this.localVideoViewRectOnWindow = localVideoViewRectOnWindow;
        update();
    }

    public void didMuteVideo(boolean didMuteVideo, Rect localVideoViewRectOnWindow) {
        Model.Log.i(TAG, "didMuteVideo() didMuteVideo: " + didMuteVideo);
        this.didMuteVideo = didMuteVideo;
        this.localVideoViewRectOnWindow = localVideoViewRectOnWindow;
        update();
    }

    /**
     * Only requests the opposite mute from the manager; audioState itself changes later through
     * didMuteAudio. When audio is DISABLED, it just logs a warning.
     */
    public void toggleAudio() {
        switch (audioState) {
            case UNMUTED:
                manager.muteAudio(true);
                break;
            case MUTED:
                manager.muteAudio(false);
                break;
            default:
                Model.Log.w(TAG, "toggleAudio() audioState: " + audioState);
                break;
        }
    }

    public void muteRemoteAudio(boolean muteRemoteAudio) {
        Model.Log.i(TAG, "muteRemoteAudio() muteRemoteAudio: " + muteRemoteAudio);
        manager.muteRemoteAudio(muteRemoteAudio);
    }

    public void toggleVideo() {
        switch (videoState) {
            case UNMUTED:
                manager.muteVideo(true);
                break;
            case MUTED:
                manager.muteVideo(false);
                break;
            default:
                Model.Log.w(TAG, "toggleVideo() videoState: " + videoState);
                break;
        }
    }

    public void useNextVideoDevice() {
        if (modelGeneralState == GeneralStatus.GeneralState.STARTED) {
            Model.Log.i(TAG, "useNextVideoDevice()");
            manager.useNextVideoDevice();
        } else {
            Model.Log.w(TAG, "useNextVideoDevice() modelGeneralState: " + modelGeneralState);
        }
    }

    /**
     * Example: audio UNMUTED and video MUTED. interruption=true mutes only audio and records true
     * for audio and false for video. interruption=false then unmutes audio and leaves video muted.
     */
    public void setInterruption(boolean interruption) {
        if (interruption) {
            if (audioState == ConferenceAudioVideoObserver.State.UNMUTED) {
                interruptionDidMuteAudio = true;
                manager.muteAudio(true);
            } else {
                interruptionDidMuteAudio = false;
            }
            if (videoState == ConferenceAudioVideoObserver.State.UNMUTED) {
                interruptionDidMuteVideo = true;
                manager.muteVideo(true);
            } else {
                interruptionDidMuteVideo = false;
            }
        } else {
            if (interruptionDidMuteAudio) {
                manager.muteAudio(false);
            }
            if (interruptionDidMuteVideo) {
                manager.muteVideo(false);
            }
        }
    }

    public void resumeLocalVideo() {
        if (modelGeneralState == GeneralStatus.GeneralState.STARTED) {
            Model.Log.i(TAG, "resumeLocalVideo()");
            manager.resumeLocalVideo();
        } else {
            Model.Log.w(TAG, "resumeLocalVideo() modelGeneralState: " + modelGeneralState);
        }
    }

    public void pauseLocalVideo() {
        if (modelGeneralState == GeneralStatus.GeneralState.STARTED) {
            Model.Log.i(TAG, "pauseLocalVideo()");
            manager.pauseLocalVideo();
        } else {
            Model.Log.w(TAG, "pauseLocalVideo() modelGeneralState: " + modelGeneralState);
        }
    }

    /**
     * Snapshots both states, derives new ones, then notifies per channel only when that channel
     * changed, with all audio callbacks before any video callback. Example: STARTED,
     * didMuteAudio=true, didMuteVideo=false gives audio MUTED and video UNMUTED.
     */
    private void update() {
        ConferenceAudioVideoObserver.State previousAudioState = audioState;
        ConferenceAudioVideoObserver.State previousVideoState = videoState;
        switch (modelGeneralState) {
            case STARTED:
                audioState = (didMuteAudio ? ConferenceAudioVideoObserver.State.MUTED : ConferenceAudioVideoObserver.State.UNMUTED);
                videoState = (didMuteVideo ? ConferenceAudioVideoObserver.State.MUTED : ConferenceAudioVideoObserver.State.UNMUTED);
                break;
            default:
                audioState = ConferenceAudioVideoObserver.State.DISABLED;
                videoState = ConferenceAudioVideoObserver.State.DISABLED;
                // Cleared before the notifications below, so observers receive DISABLED together
                // with a null rect.
                localVideoViewRectOnWindow = null;
                break;
        }
        if (previousAudioState != audioState) {
            for (ConferenceAudioVideoObserver observer : observers) {
                observer.didChangeAudioState(audioState, localVideoViewRectOnWindow);
            }
        }
        if (previousVideoState != videoState) {
            for (ConferenceAudioVideoObserver observer : observers) {
                observer.didChangeVideoState(videoState, localVideoViewRectOnWindow);
            }
        }
    }
}
