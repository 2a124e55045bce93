package com.galvemex.remotecontrol.interfacemodel.features.common

/** Takes over the values of a newer source. */
interface Updatable<in U> {
  fun update(from: U)
}
