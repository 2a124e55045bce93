package com.galvemex.remotecontrol.interfacemodel.features.batterystate

/** Battery state of one device. */
interface BatteryStateFeature {
  val isCharging: Boolean
}
