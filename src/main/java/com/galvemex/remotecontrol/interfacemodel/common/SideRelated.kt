package com.galvemex.remotecontrol.interfacemodel.common

import com.galvemex.remotecontrol.Side

/**
 * A value that is either the same for both sides (Combined) or given per side (Individual, where a
 * side may be missing). The de facto values are what each side gets in either case.
 */
sealed class SideRelated<out T> {
  abstract val defactoLValue: T?
  abstract val defactoRValue: T?

  abstract fun <R> map(transform: (T) -> R): SideRelated<R>

  fun get(side: Side): T? = when (side) {
    Side.LEFT -> defactoLValue
    Side.RIGHT -> defactoRValue
  }

  fun all(predicate: (T?) -> Boolean) = predicate(defactoLValue) && predicate(defactoRValue)

  fun any(predicate: (T?) -> Boolean) = predicate(defactoLValue) || predicate(defactoRValue)

  fun all(value: @UnsafeVariance T?) = all { it == value }

  fun any(value: @UnsafeVariance T?) = any { it == value }

  data class Combined<out T>(val value: T) : SideRelated<T>() {
    override val defactoLValue: T get() = value
    override val defactoRValue: T get() = value

    override fun <R> map(transform: (T) -> R) = Combined(transform(value))
  }

  data class Individual<out T>(val lvalue: T?, val rvalue: T?) : SideRelated<T>() {
    override val defactoLValue: T? get() = lvalue
    override val defactoRValue: T? get() = rvalue

    /** A missing side stays missing. */
    override fun <R> map(transform: (T) -> R) = Individual(lvalue?.let(transform), rvalue?.let(transform))

    /** Missing sides are passed to the transform too. */
    fun <R> mapNullable(transform: (T?) -> R?) = Individual(transform(lvalue), transform(rvalue))
  }
}
