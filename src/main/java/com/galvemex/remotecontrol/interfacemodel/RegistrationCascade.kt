package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent

@DslMarker
annotation class RegistrationCascadeMarker

/**
 * One registration run of a host on a target. The handlers registered during a run are set up
 * again whenever the run is repeated.
 */
interface RegistrationCascade<out H, out T> {
  val host: H
  val target: T
  val executionCounter: Int
  val isRegistering: Boolean

  fun <T2 : Cascadeable<P, out RecurringEvent<P>>, P>
    recurring(target: T2, handler: RecurringHandler<out H, T2, P>.() -> Unit)

  fun <T2 : Cascadeable<P, out RecurringEvent<P>>, P>
    recurringAny(target: T2, handler: RegistrationCascade<out H, T2>.(Set<P>) -> Unit)

  fun <T2 : Cascadeable<P, out RecurringEvent<P>>, P>
    recurringAnyNullable(target: T2, handler: RegistrationCascade<out H, T2>.(Set<P>) -> Unit)
}

/** A missing target registers nothing. */
fun <H, T : Cascadeable<P, out RecurringEvent<P>>, P> RegistrationCascade<out H, *>.recurring(
  target: T?, handler: RecurringHandler<out H, T, P>.() -> Unit
) {
  if (target != null) recurring(target, handler)
}

/** A missing target registers nothing. */
fun <H, T : Cascadeable<P, out RecurringEvent<P>>, P> RegistrationCascade<out H, *>.recurringAnyNullable(
  target: T?, handler: RegistrationCascade<out H, T>.(Set<P>) -> Unit
) {
  if (target != null) recurringAnyNullable(target, handler)
}
