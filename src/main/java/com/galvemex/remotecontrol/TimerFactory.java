package com.galvemex.remotecontrol;

/** Creates timers for the core. */
public interface TimerFactory {
}
