/*
 * Unwraps each enum wrapper through its own get(), keeping order and length, with the result width
 * set by each get().
 */
package com.galvemex.communicationtypes.controller.internal

internal fun Array<Enum8>.get(): Array<Short> = map { it.get() }.toTypedArray()

internal fun Array<Enum16>.get(): Array<Int> = map { it.get() }.toTypedArray()

internal fun Array<Enum32>.get(): Array<Long> = map { it.get() }.toTypedArray()
