/*
 * Unwraps unsigned wrapper arrays element by element, keeping order and length, into the type each
 * get() returns.
 */
package com.galvemex.communicationtypes.controller.internal

internal fun Array<UInt8>.get(): Array<Short> = map { it.get() }.toTypedArray()

internal fun Array<UInt16>.get(): Array<Int> = map { it.get() }.toTypedArray()

internal fun Array<UInt24>.get(): Array<Int> = map { it.get() }.toTypedArray()

/**
 * UInt32 values come back as Long while UInt16 and UInt24 share Int.
 */
internal fun Array<UInt32>.get(): Array<Long> = map { it.get() }.toTypedArray()
