package com.galvemex.remotecontrol.interfacemodel.common

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Change event of a cascadeable: every notification reaches all handlers with the set of changed
 * properties. While delayed, notifications are collected and released as one when the delay ends;
 * while paused, they are dropped.
 */
class RecurringEvent<P> {
  private val handlers = CopyOnWriteArrayList<EventHandlerToken>()
  private var delayChangeNotifications = false
  private var pauseChangeNotifications = false
  private var delayedNotification = false
  private val delayedProperties = LinkedHashSet<P>()

  inner class EventHandlerToken(internal val handler: (Set<P>) -> Unit) {
    fun remove() {
      handlers.remove(this)
    }
  }

  fun addRecurringHandler(handler: (Set<P>) -> Unit): EventHandlerToken =
    EventHandlerToken(handler).also { handlers.add(it) }

  fun notify(vararg properties: P) = notify(properties.toSet())

  fun notify(properties: Set<P>) {
    when {
      pauseChangeNotifications -> return
      delayChangeNotifications -> {
        delayedNotification = true
        delayedProperties += properties
      }
      else -> handlers.forEach { it.handler(properties) }
    }
  }

  fun setDelayChangeNotifications(delay: Boolean) {
    delayChangeNotifications = delay
    if (!delay && delayedNotification) {
      val properties = delayedProperties.toSet()
      delayedNotification = false
      delayedProperties.clear()
      notify(properties)
    }
  }

  fun setPauseChangeNotifications(pause: Boolean) {
    pauseChangeNotifications = pause
  }
}
