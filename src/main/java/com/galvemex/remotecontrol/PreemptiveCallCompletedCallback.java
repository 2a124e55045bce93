package com.galvemex.remotecontrol;

/** Called once an asynchronous call has completed or was preempted by a later one. */
public interface PreemptiveCallCompletedCallback {
    void preempted();
    void completed();
}
