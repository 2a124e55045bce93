/*
 * Properties named in the change sets that RemoteControl passes to its recurring handlers.
 */
package com.galvemex.remotecontrol.interfacemodel

enum class RemoteControlTrackableProperty {
  PRESET_KIT,
  WIRELESS_STATISTICS,
  BATTERY_STATE,
  LAST_ERROR,
  LAST_WARNING,
  MODEL_STATE,
  WEARING_TIME,
  DEVICE_INFO,
}
