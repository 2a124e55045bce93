package com.galvemex.remotecontrol;

/** Receives analytic log events of the remote control core. */
public interface AnalyticLoggingObserver {
}
