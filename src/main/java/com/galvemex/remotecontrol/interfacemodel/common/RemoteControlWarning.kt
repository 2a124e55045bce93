/*
 * Warning from the remote control: an optional code, a message, and lists of strings keyed by
 * name.
 */
package com.galvemex.remotecontrol.interfacemodel.common

data class RemoteControlWarning(
  val code: RemoteControlWarningCode?,
  val message: String,
  val info: HashMap<String, ArrayList<String>>
)

/**
 * Possible warning codes; a warning may carry none.
 */
enum class RemoteControlWarningCode {
  BINAURAL_MISMATCH_RESOLUTION,
  CUSTOM_PRESETS_FULL,
  CUSTOM_PRESETS_FULL_FOR_BASE_PROGRAM,
  EXCEEDING_PRESETS_DELETED,
  EXTERNAL_DEVICE_MODIFIED_PRESETS,
  PRESETS_PERSISTENCY_READ_FAILURE,
  TOGGLE_FULL,
}
