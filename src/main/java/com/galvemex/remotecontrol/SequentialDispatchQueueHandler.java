package com.galvemex.remotecontrol;

/** Runs work of the core in sequence on the platform. */
public interface SequentialDispatchQueueHandler {
}
