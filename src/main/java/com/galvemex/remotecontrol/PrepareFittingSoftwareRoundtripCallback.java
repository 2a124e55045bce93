package com.galvemex.remotecontrol;

/** Called when a fitting software roundtrip is prepared. */
public interface PrepareFittingSoftwareRoundtripCallback {
}
