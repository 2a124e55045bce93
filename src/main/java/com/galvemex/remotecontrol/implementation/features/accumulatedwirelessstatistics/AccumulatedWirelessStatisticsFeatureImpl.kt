package com.galvemex.remotecontrol.implementation.features.accumulatedwirelessstatistics

import com.galvemex.remotecontrol.interfacemodel.features.accumulatedwirelessstatistics.AccumulatedWirelessStatisticsFeature

/** Wireless statistics of a device that supports them. */
internal class AccumulatedWirelessStatisticsFeatureImpl : AccumulatedWirelessStatisticsFeature
