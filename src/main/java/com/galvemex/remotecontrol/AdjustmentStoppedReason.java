package com.galvemex.remotecontrol;

/** Why an adjustment session stopped or failed to start. */
public enum AdjustmentStoppedReason {
    USER_REQUEST_SUCCESS,
    USER_REQUEST,
    ACTIVE_PRESET_CHANGE,
    VC_VOLUME_CHANGE,
    TINNITUS_NOISER_CHANGE,
    CONNECTION_FAILURE,
    GENERIC_FAILURE,
    HI_IS_CHARGING,
    UNDEFINED,
}
