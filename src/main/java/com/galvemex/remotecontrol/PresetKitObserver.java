package com.galvemex.remotecontrol;

/** Receives the preset kit whenever it changes, and once on registration. */
public interface PresetKitObserver {
    void presetKitChanged(PresetKitState presetKit);
}
