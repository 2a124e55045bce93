package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

/** Top cascade of a host: the host is its own target and the init block is its registration. */
class BaseCascade<H>(host: H, init: RegistrationCascade<out H, H>.(Unit) -> Unit) :
  Cascade<H, H, Unit, Unit, BaseCascade.Initializer<H>>(host, host, Unit, Initializer(init)) {

  class Initializer<H>(private val init: RegistrationCascade<out H, H>.(Unit) -> Unit) :
      (Cascade<H, H, Unit, Unit, Initializer<H>>, Unit) -> Unit {
    override fun invoke(cascade: Cascade<H, H, Unit, Unit, Initializer<H>>, properties: Unit) =
      cascade.init(properties)
  }

  /** Drops the handlers of the last run and runs the registration again. */
  fun reRegister() = doAsRegistration { register(Unit) }
}

/**
 * Cascade run by a recurring handler. The properties it was created with are the ones it listens
 * to; each later run gets the properties that changed.
 */
class SubCascade<H, T, P, E : RecurringEvent<P>>(
  host: H,
  target: T,
  events: Set<P>,
  handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit
) : Cascade<H, T, P, Set<P>, SubCascade.Initializer<H, T, P>>(host, target, events, Initializer(handler)) {

  class Initializer<H, T, P>(private val handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit) :
      (Cascade<H, T, P, Set<P>, Initializer<H, T, P>>, Set<P>) -> Unit {
    override fun invoke(cascade: Cascade<H, T, P, Set<P>, Initializer<H, T, P>>, properties: Set<P>) =
      handler(cascade, properties)
  }
}
