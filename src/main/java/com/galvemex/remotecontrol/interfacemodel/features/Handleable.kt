package com.galvemex.remotecontrol.interfacemodel.features

/** A value handed to the app to be handled. */
data class Handleable<T>(val value: T)
