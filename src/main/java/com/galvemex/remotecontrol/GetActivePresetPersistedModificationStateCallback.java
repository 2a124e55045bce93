package com.galvemex.remotecontrol;

/** Called with the persisted modification state of the active preset. */
public interface GetActivePresetPersistedModificationStateCallback {
}
