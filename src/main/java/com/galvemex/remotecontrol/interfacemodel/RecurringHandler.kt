package com.galvemex.remotecontrol.interfacemodel

/**
 * Registers sub-cascades on the changes of one target: for single properties, for a set of
 * properties or for any change. Each sub-cascade runs once when registered and again on every
 * matching change.
 */
interface RecurringHandler<out H, T, P> {
  fun handle(event: P, handler: RegistrationCascade<out H, T>.() -> Unit)

  fun handle(firstEvent: P, secondEvent: P, vararg otherEvents: P,
             handler: RegistrationCascade<out H, T>.(Set<P>) -> Unit)

  fun handleAny(handler: RegistrationCascade<out H, T>.(Set<P>) -> Unit)

  fun handleNullable(event: P, handler: RegistrationCascade<out H, T>.() -> Unit)

  fun handleNullable(firstEvent: P, secondEvent: P, vararg otherEvents: P,
                     handler: RegistrationCascade<out H, T>.(Set<P>) -> Unit)

  fun handleAnyNullable(handler: RegistrationCascade<out H, T>.(Set<P>) -> Unit)
}
