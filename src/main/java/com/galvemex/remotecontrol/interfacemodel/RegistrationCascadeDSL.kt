/*
 * Provides the builder entry points for registration cascades. They create a BaseCascade on the
 * host, cache it in a mutable property, and attach recurring handlers to targets wrapped in
 * SideRelated. A Combined target gets one handler set, while an Individual target gets the same
 * builder applied to both sides. The recurringAny variants route the builder to handleAny or
 * handleAnyNullable.
 */
package com.galvemex.remotecontrol.interfacemodel

import com.galvemex.remotecontrol.interfacemodel.common.RecurringEvent
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated
import kotlin.reflect.KMutableProperty0

// Creates the cascade on first use and stores it in the property, later calls register it again.
@RegistrationCascadeMarker
inline fun <H> H.registrationCascade(property: KMutableProperty0<BaseCascade<H>?>,
                              noinline init: RegistrationCascade<out H, H>.(Unit)-> Unit) {
  val cascade = property.get()
  if (cascade == null) property.set(registrationCascade(init)) else cascade.reRegister()
}

@RegistrationCascadeMarker
fun <H> H.registrationCascade(init: RegistrationCascade<out H, H>.(Unit) -> Unit) =
  BaseCascade(this, init)

/**
 * A null target matches neither branch and registers nothing.
 */
fun <H, T, P> RegistrationCascade<out H, *>.recurring(target: SideRelated<out T>?,
                                                     handler: RecurringHandler<out H, T, P>.() -> Unit)
  where T : Cascadeable<P, out RecurringEvent<P>> =
  when (target) {
    is SideRelated.Combined -> recurring(target.value, handler)
    is SideRelated.Individual -> {
      // The same builder block runs once per side, so lvalue and rvalue each get their own
      // RecurringHandler and sub-cascades.
      recurring(target.lvalue, handler)
      recurring(target.rvalue, handler)
    }
    else -> Unit
  }

inline fun <reified H, reified T, reified P> RegistrationCascade<out H, *>.recurringAny(target: SideRelated<out T>,
                                                                         noinline handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit)
  where T : Cascadeable<P, out RecurringEvent<P>>
  = recurring(target) { handleAny(handler) }

inline fun <reified H, reified T, reified P> RegistrationCascade<out H, *>.recurringAnyNullable(target: SideRelated<out T>,
                                                                               noinline handler: (RegistrationCascade<out H, T>, Set<P>) -> Unit)
  where T : Cascadeable<P, out RecurringEvent<P>>
  = recurring(target) { handleAnyNullable(handler) }
