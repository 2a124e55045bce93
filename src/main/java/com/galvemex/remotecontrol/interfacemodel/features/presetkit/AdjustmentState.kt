package com.galvemex.remotecontrol.interfacemodel.features.presetkit

/** State of the adjustment session of a preset: started, or why it stopped. */
enum class AdjustmentState {
  STARTED,
  STOPPED_USER_REQUEST_SUCCESS,
  STOPPED_USER_REQUEST,
  STOPPED_ACTIVE_PRESET_CHANGED,
  STOPPED_ACTIVE_PRESET_VOLUME_CHANGED,
  STOPPED_ACTIVE_PRESET_TINNITUS_NOISER_CHANGED,
  STOPPED_CONNECTION_FAILURE,
  STOPPED_GENERIC_FAULT,
  STOPPED_HI_IS_CHARGING,
  STOPPED_UNDEFINED;

  fun isStarted() = this == STARTED
}
