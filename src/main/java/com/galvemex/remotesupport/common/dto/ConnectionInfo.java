/*
 * A mutable holder of client-side connection conditions. Every setter compares the new value with
 * the stored one, stores the new value, and reports whether they differed. toString serializes the
 * current fields into a JSON object.
 */
package com.galvemex.remotesupport.common.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client-side conditions shown to the HCP. Each setter returns whether the value changed, so
 * callers send the info only on a change; toString() gives the JSON that is sent.
 */
public class ConnectionInfo {
    private String connectionType;
    /**
     * Starts at -1, so setting -1 before any other value reports no change.
     */
    private double connectionStrength = -1;
    private double batteryStatus = -1;
    /**
     * The boolean flags start false, so setting false first reports no change.
     */
    private boolean isAppInBackground;
    private boolean isVideoMuted;
    private boolean isAudioMuted;

    public boolean setConnectionType(String connectionType) {
        // connectionType must not be null, because equals is called on it. The field starts null,
        // so the first call reports a change.
        boolean changed = !connectionType.equals(this.connectionType);
        this.connectionType = connectionType;
        return changed;
    }

    public boolean setConnectionStrength(double connectionStrength) {
        // Compared with !=, so NaN always counts as a change, and 0.0 and -0.0 count as equal.
        boolean changed = this.connectionStrength != connectionStrength;
        this.connectionStrength = connectionStrength;
        return changed;
    }

    public boolean setBatteryStatus(double batteryStatus) {
        boolean changed = this.batteryStatus != batteryStatus;
        this.batteryStatus = batteryStatus;
        return changed;
    }

    public boolean setIsAppInBackground(boolean isAppInBackground) {
        boolean changed = this.isAppInBackground != isAppInBackground;
        this.isAppInBackground = isAppInBackground;
        return changed;
    }

    public boolean setIsVideoMuted(boolean isVideoMuted) {
        boolean changed = this.isVideoMuted != isVideoMuted;
        this.isVideoMuted = isVideoMuted;
        return changed;
    }

    public boolean setIsAudioMuted(boolean isAudioMuted) {
        boolean changed = this.isAudioMuted != isAudioMuted;
        this.isAudioMuted = isAudioMuted;
        return changed;
    }

    @Override
    public String toString() {
        try {
            // JSONObject.put drops the key when the value is null, so the JSON has no
            // connectionType until one is set.
            return new JSONObject()
                    .put("connectionType", connectionType)
                    .put("connectionStrength", connectionStrength)
                    .put("batteryStatus", batteryStatus)
                    .put("isAppInBackground", isAppInBackground)
                    .put("isVideoMuted", isVideoMuted)
                    .put("isAudioMuted", isAudioMuted)
                    .toString();
        } catch (JSONException e) {
            // Only a NaN or infinite strength or battery value gets here.
            return "{}";
        }
    }
}
