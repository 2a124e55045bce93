package com.galvemex.remotecontrol;

/** Receives the outcome of a fitting state request. */
public interface FittingStateError {
    void setError(FittingStateErrorType type, String message);
}
