/*
 * Follows audio and video, each disabled, muted or unmuted, with the local video's rectangle on
 * the window sent alongside every state.
 */
package com.galvemex.remotesupport.model.conference;

import android.graphics.Rect;

public interface ConferenceAudioVideoObserver {

    enum State {
        DISABLED,
        MUTED,
        UNMUTED
    }

    boolean initialize(State audioState, State videoState, Rect localVideoViewRectOnWindow);

    void didChangeAudioState(State audioState, Rect localVideoViewRectOnWindow);

    void didChangeVideoState(State videoState, Rect localVideoViewRectOnWindow);
}
