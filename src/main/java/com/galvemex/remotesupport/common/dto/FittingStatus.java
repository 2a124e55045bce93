/*
 * An immutable report of one fitting-channel entity, its state and an optional error. The state
 * uses GeneralStatus.GeneralState, so fitting entities go through the same four phases as managers
 * and models.
 */
package com.galvemex.remotesupport.common.dto;

import com.galvemex.remotesupport.common.error.RemoteSupportError;

/**
 * State of one part of the fitting channel: the client or server transport, or the server loop.
 */
public class FittingStatus {

    public enum FittingEntity {
        CLIENT_TRANSPORT,
        SERVER_TRANSPORT,
        SERVER_LOOP
    }

    private final FittingEntity fittingEntity;
    private final GeneralStatus.GeneralState fittingEntityState;
    /**
     * The constructor stores whatever is given, so the error may be null.
     */
    private final RemoteSupportError error;

    public FittingStatus(FittingEntity fittingEntity, GeneralStatus.GeneralState fittingEntityState,
            RemoteSupportError error) {
        this.fittingEntity = fittingEntity;
        this.fittingEntityState = fittingEntityState;
        this.error = error;
    }

    public FittingEntity getFittingEntity() {
        return fittingEntity;
    }

    public GeneralStatus.GeneralState getFittingEntityState() {
        return fittingEntityState;
    }

    public RemoteSupportError getError() {
        return error;
    }
}
