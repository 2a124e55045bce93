package com.galvemex.remotecontrol;

/** Log sink of the remote control core. */
public interface AppLogger {
    void logMessage(MessageSeverity severity, String tag, String message);
}
