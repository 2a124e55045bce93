package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt8

/**
 * Wraps each element in order into an ActivityValue; an empty array gives an empty array.
 */
public fun Array<SInt8>.toActivityValueArray(): Array<ActivityValue> = map { ActivityValue(it) }.toTypedArray()
