/*
 * Holds a set of recurring handlers that an initializer lambda creates, and rebuilds them on
 * demand. Construction runs the initializer once inside a registration phase. The initializer adds
 * handlers by calling recurring, recurringAny or recurringAnyNullable. register drops every
 * handler, then reruns the initializer with new properties so it can add fresh ones. A shared lock
 * guards the handler list, and executionCounter counts the initializer runs.
 */
package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class Cascade<H, T, P, PS, I : (Cascade<H, T, P, PS, I>, PS) -> Unit> (
  override val host: H,
  override val target: T,
  val properties: PS,
  protected val initializer: I
) : RegistrationCascade<H, T> {
  private val handlerLock = ReentrantLock()

  override var executionCounter: Int = 0
    protected set
  override var isRegistering: Boolean = true
    protected set
  /**
   * Filled by recurring while the initializer runs and emptied by unregister.
   */
  protected val handlers: MutableList<RecurringHandlerImpl<H, *, *>> = ArrayList()

  init {
    doAsRegistration { countedRun(properties) }
  }

  // The counter is increased before the initializer runs, so the initializer sees the current run number.
  protected fun countedRun(properties: PS) {
    executionCounter++
    initializer(this, properties)
  }

  protected fun doAsRegistration(block: () -> Unit) {
    isRegistering = true
    block()
    isRegistering = false
  }

  /**
   * Order matters: clearing first keeps the old handlers from stacking with the ones the rerun
   * adds, so a second register leaves one set, not two.
   */
  fun register(properties: PS) = unregister().also { countedRun(properties) }

  fun unregister() = handlerLock.withLock {
    handlers.forEach { it.unregister() }
    handlers.clear()
  }

  override fun <T : Cascadeable<P, out RecurringEvent<P>>, P>
    recurring(target: T, handler: (RecurringHandler<out H, T, P>) -> Unit) =
    handlerLock.withLock {
      handlers += RecurringHandlerImpl(host, target, handler)
    }

  override fun <T : Cascadeable<P, out RecurringEvent<P>>, P>
    recurringAny(target: T, handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) =
    recurring(target) { it.handleAny(handler) }

  override fun <T : Cascadeable<P, out RecurringEvent<P>>, P>
    recurringAnyNullable(target: T, handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) =
    recurring(target) { it.handleAnyNullable(handler) }

  override fun toString(): String = "${javaClass.simpleName}(properties=$properties, target=$target, " +
    "noOfHandlers=${handlers.size})"
}
