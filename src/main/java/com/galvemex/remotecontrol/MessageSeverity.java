package com.galvemex.remotecontrol;

/** Severity of a log message. */
public enum MessageSeverity {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
