package com.galvemex.remotecontrol;

/** Dispatches work of the core on the platform. */
public interface Dispatcher {
}
