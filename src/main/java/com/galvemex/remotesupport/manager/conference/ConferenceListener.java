/*
 * Callbacks a conference reports through: state changes, audio or video mute results with the
 * local video's frame, and speaker output.
 */
package com.galvemex.remotesupport.manager.conference;

import android.graphics.Rect;

import com.galvemex.remotesupport.common.dto.GeneralStatus;

public interface ConferenceListener {
    void didChangeState(GeneralStatus status);

    void didMuteAudio(boolean isMuted, Rect localFrame);

    void didMuteVideo(boolean isMuted, Rect localFrame);

    void setSpeakerAsOutput();
}
