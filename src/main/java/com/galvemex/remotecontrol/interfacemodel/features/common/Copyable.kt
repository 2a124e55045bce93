/*
 * Gives a copy of itself; out T lets Copyable<Sub> serve as Copyable<Super>.
 */
package com.galvemex.remotecontrol.interfacemodel.features.common

interface Copyable<out T> {
  fun copy(): T
}
