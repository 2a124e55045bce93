package com.galvemex.remotesupport.common.dto;

import com.galvemex.remotesupport.common.error.RemoteSupportError;

/**
 * State of a manager or model, with the error that led to it, if any.
 */
public class GeneralStatus {

    public enum GeneralState {
        STOPPED,
        STARTING,
        STARTED,
        STOPPING
    }

    private final GeneralState state;
    private final RemoteSupportError error;

    public GeneralStatus(GeneralState state, RemoteSupportError error) {
        this.state = state;
        this.error = error;
    }

    public GeneralState getState() {
        return state;
    }

    public RemoteSupportError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "GeneralStatus{state=" + state + ", error=" + error + '}';
    }
}
