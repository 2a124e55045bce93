package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.mobilecore.Device
import com.galvemex.remotecontrol.PresetPurposeLocalizationCallback
import com.galvemex.remotecontrol.interfacemodel.common.HearingDeviceInfo
import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlError
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarning
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import com.galvemex.remotecontrol.interfacemodel.features.Handleable
import com.galvemex.remotecontrol.interfacemodel.features.accumulatedwirelessstatistics.AccumulatedWirelessStatisticsFeature
import com.galvemex.remotecontrol.interfacemodel.features.batterystate.BatteryStateFeature
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.PresetKitFeature
import com.galvemex.remotecontrol.interfacemodel.features.wearingtime.WearingTimeFeature

/**
 * Remote control of one or two hearing devices: their model state, their features and the errors
 * and warnings they report. Changes are announced through propertyChanged.
 */
interface RemoteControl :
  Cascadeable<RemoteControlTrackableProperty, RecurringEvent<RemoteControlTrackableProperty>> {
  var handleableError: SideRelated<Handleable<RemoteControlError>>?
  var handleableWarning: SideRelated<Handleable<RemoteControlWarning>>?
  val presetKit: SideRelated.Combined<PresetKitFeature>?
  val accumulatedWirelessStatistics: SideRelated.Individual<AccumulatedWirelessStatisticsFeature>?
  val batteryState: SideRelated.Individual<BatteryStateFeature>?
  val lastError: SideRelated<RemoteControlError>?
  val lastWarning: SideRelated<RemoteControlWarning>?
  val modelState: SideRelated.Individual<RemoteControlModelState>
  val wearingTime: SideRelated<WearingTimeFeature>?
  val deviceInfo: SideRelated.Individual<HearingDeviceInfo>?

  /** Starts the remote control for the devices of each side with their client handles. */
  fun initialize(
    pairedDevices: SideRelated.Individual<Pair<Device, Int>>,
    presetLocalizationCallback: PresetPurposeLocalizationCallback?
  )

  fun tearDown()

  /** Removes what the remote control stored for the devices; only while it is not initialized. */
  fun clearData(pairedDevices: SideRelated.Individual<Device>)
}
