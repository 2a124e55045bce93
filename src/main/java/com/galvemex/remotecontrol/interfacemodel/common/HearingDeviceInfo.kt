package com.galvemex.remotecontrol.interfacemodel.common

/** What the remote control knows about one hearing device. */
data class HearingDeviceInfo(private val paired: Boolean, private val binaurallyFitted: Boolean) {
  fun isPaired() = paired

  fun isBinaurallyFitted() = binaurallyFitted
}
