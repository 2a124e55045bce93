/*
 * Turns an array of Bool8 wrappers into a same-length array of Boolean values.
 */
package com.galvemex.communicationtypes.controller.internal

internal fun Array<Bool8>.get(): Array<Boolean> = map { it.get() }.toTypedArray()
