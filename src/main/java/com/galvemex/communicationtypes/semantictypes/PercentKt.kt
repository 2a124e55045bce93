/*
 * Maps a UInt8 array to Percent objects, one per element and in the same order. Each element
 * passes through Percent's init check.
 */
@file:JvmName("PercentKt")

package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8

fun Array<UInt8>.toPercentArray(): Array<Percent> {
    return map { Percent(it) }.toTypedArray()
}
