/*
 * Unwraps signed wrapper arrays element by element, keeping order and length; each result type is
 * whatever that wrapper's get() returns.
 */
package com.galvemex.communicationtypes.controller.internal

internal fun Array<SInt8>.get(): Array<Byte> = map { it.get() }.toTypedArray()

internal fun Array<SInt16>.get(): Array<Short> = map { it.get() }.toTypedArray()

internal fun Array<SInt24>.get(): Array<Int> = map { it.get() }.toTypedArray()

/**
 * SInt24 and SInt32 both produce Int arrays, so results alone do not tell the widths apart.
 */
internal fun Array<SInt32>.get(): Array<Int> = map { it.get() }.toTypedArray()
