package com.galvemex.remotecontrol.interfacemodel.features.accumulatedwirelessstatistics

/** Wireless statistics accumulated by one device. */
interface AccumulatedWirelessStatisticsFeature
