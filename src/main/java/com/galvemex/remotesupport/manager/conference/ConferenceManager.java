/*
 * Declares the conference controls a client drives: start with the room's parameters, presence
 * payload, token and a view container for video; stop; and the mute, speaker and camera switches.
 * ConferenceListener instances are registered through addListener.
 */
package com.galvemex.remotesupport.manager.conference;

import android.view.ViewGroup;

import com.galvemex.remotesupport.common.dto.RoomType;

import java.util.Map;

/**
 * Runs the audio/video conference with the HCP who entered a room.
 */
public interface ConferenceManager {
    void addListener(ConferenceListener listener);

    void start(Map<String, Object> parameters, Object presencePayload, String token, String roomId, RoomType roomType,
            ViewGroup container);

    void stop();

    void muteAudio(boolean mute);

    void muteVideo(boolean mute);

    void muteRemoteAudio(boolean mute);

    void setSpeakerAsOutput();

    void useNextVideoDevice();

    void pauseLocalVideo();

    void resumeLocalVideo();
}
