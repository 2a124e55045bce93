/*
 * Maps raw 8-bit values to ForeignKey objects one element at a time, keeping their order.
 */
@file:JvmName("ForeignKeyKt")

package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8

internal fun Array<UInt8>.toForeignKeyArray() = map { ForeignKey(it) }.toTypedArray()
