/*
 * Converts raw 8-bit readings into SignalLevel values, keeping their order.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8

internal fun Array<UInt8>.toSignalLevelArray(): Array<SignalLevel> = map { SignalLevel(it) }.toTypedArray()
