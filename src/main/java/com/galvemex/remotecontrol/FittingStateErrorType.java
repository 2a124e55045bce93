package com.galvemex.remotecontrol;

/** Outcome of a fitting state request. */
public enum FittingStateErrorType {
    NONE,
    NO_INTERNET_CONNECTION,
    UNAUTHORIZED,
    REQUEST_TIMEOUT,
    BAD_REQUEST,
    INTERNAL_ERROR,
    GENERAL_SERVER_ERROR,
}
