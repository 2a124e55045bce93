package com.galvemex.remotecontrol;

/** Called when forcing the dominant situation returned. */
public interface ForceAutomatDominantSituationCallback {
}
