package com.galvemex.remotecontrol;

/** Called once an asynchronous call has completed. */
public interface CallCompletedCallback {
    void completed();
}
