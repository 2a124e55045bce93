/*
 * Subscribes to a target's propertyChanged event and fans each change out to sub-cascades added
 * through the handle methods. The constructor runs the initializer, which calls the handle
 * methods. These put a SubCascade into the specific or general list under a lock. When the event
 * fires with a set of changed properties, runMatchingHandlers registers the matching sub-cascades
 * again. unregister removes the event subscription and unregisters every sub-cascade.
 */
package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RecurringHandlerImpl<H, T : Cascadeable<P, out RecurringEvent<P>>, P>(
  private val host: H,
  private val target: T,
  initializer: (RecurringHandler<out H, T, P>) -> Unit
) : RecurringHandler<H, T, P> {

  private val generalHandlers = ArrayList<SubCascade<H, T, P, RecurringEvent<P>>>()
  private val specificHandlers = ArrayList<SubCascade<H, T, P, RecurringEvent<P>>>()
  private val handlerLock = ReentrantLock()
  /**
   * Property initializers and init blocks run in declaration order, so this subscription exists
   * before the init block below runs the initializer.
   */
  private val handlerToken: RecurringEvent<P>.EventHandlerToken? = target?.propertyChanged?.addRecurringHandler {
    runMatchingHandlers(it)
  }

  init {
    initializer.invoke(this)
  }

  fun unregister() {
    // Removing the token first stops new events from reaching runMatchingHandlers while the
    // sub-cascades are being unregistered.
    handlerToken?.remove()
    handlerLock.withLock {
      generalHandlers.forEach { it.unregister() }
      specificHandlers.forEach { it.unregister() }
    }
  }

  // General handlers get every change, specific handlers only the properties they listen to.
  private fun runMatchingHandlers(properties: Set<P>) = handlerLock.withLock {
    generalHandlers.forEach {
      it.register(properties)
    }

    specificHandlers.forEach {
      // Example: a change of {A, B} and a handler listening to {B, C} registers it with {B} only;
      // a change of {A} alone skips it.
      val matchingProperties = properties.intersect(it.properties)

      if(matchingProperties.isNotEmpty()) {
        it.register(matchingProperties)
      }
    }
  }

  /**
   * A single event becomes a one-element set, and the wrapper drops the property set because this
   * handler takes only the cascade.
   */
  override fun handle(event: P, handler: (RegistrationCascade<out H, T>) -> Unit) =
    threadSafeHandle(specificHandlers, { cascade, _ -> handler(cascade) }, setOf(event))

  override fun handle(firstEvent: P, secondEvent: P, vararg otherEvents: P,
                      handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) =
    threadSafeHandle(specificHandlers, handler, setOf(firstEvent, secondEvent, *otherEvents))

  override fun handleAny(handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) = threadSafeHandle(
    generalHandlers, handler
  )

  override fun handleNullable(event: P, handler: (RegistrationCascade<out H, T>) -> Unit) =
    threadSafeHandleNullable(specificHandlers, { cascade, _ -> handler(cascade) }, setOf(event))

  override fun handleNullable(firstEvent: P, secondEvent: P, vararg otherEvents: P,
                              handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) =
    threadSafeHandleNullable(specificHandlers, handler, setOf(firstEvent, secondEvent, *otherEvents))

  override fun handleAnyNullable(handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) =
    threadSafeHandleNullable(generalHandlers, handler)

  private fun threadSafeHandleNullable(handlers: MutableList<SubCascade<H, T, P, RecurringEvent<P>>>,
                                       handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit,
                                       events: Set<P> = setOf()) =
    handlerLock.withLock {
      handlers += SubCascade(host, target, events, handler)
    }

  private fun threadSafeHandle(handlers: MutableList<SubCascade<H, T, P, RecurringEvent<P>>>,
                               handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit,
                               events: Set<P> = setOf()) =
    threadSafeHandleNullable(handlers, { cascade, properties -> handler(cascade, properties) }, events)

  override fun toString(): String =
    "RecurringHandler(host=$host, target=$target, noOfSpecificHandlers=${specificHandlers.size}, " +
    "noOfGenericHandlers=${generalHandlers.size})"
}
