package com.galvemex.remotecontrol.interfacemodel.features.wearingtime

/** Wearing time of the devices. */
interface WearingTimeFeature
