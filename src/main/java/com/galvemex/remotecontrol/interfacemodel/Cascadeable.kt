package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** Something whose property changes can be followed through its propertyChanged event. */
interface Cascadeable<P, out E : RecurringEvent<P>> {
  val propertyChanged: E
}

// Delays the notifications of the given cascadeables while the block runs; they are released in reverse order.
fun <C> C.doWithNotificationsDelayed(vararg forThoseCascadables: Cascadeable<*, *>?,
                                     block: C.() -> Unit) {
  forThoseCascadables.forEach { it?.apply { propertyChanged.setDelayChangeNotifications(true) } }
  block(this)
  // Null entries are skipped in both passes.
  forThoseCascadables.reversed().forEach { it?.apply{ propertyChanged.setDelayChangeNotifications(false) } }
}

fun <C> C.doWithNotificationsDelayed(block: C.() -> Unit) where C: Cascadeable<*, *>{
  propertyChanged.setDelayChangeNotifications(true)
  block(this)
  propertyChanged.setDelayChangeNotifications(false)
}

/**
 * This sets the pause flag rather than the delay flag, and clears it again once the block returns.
 */
fun <C> C.doWithoutNotifications(block: C.() -> Unit) where C: Cascadeable<*, *>{
  propertyChanged.setPauseChangeNotifications(true)
  block(this)
  propertyChanged.setPauseChangeNotifications(false)
}
