/*
 * Reads the product key, product version, side and serial number from a device's descriptor, and
 * maps the device side enum to the model's Side.
 */
@file:JvmName("DeviceExtensionsKt")

package com.galvemex.health.extensions

import com.galvemex.health.model.Side
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.HDSide

private const val PRODUCT_KEY_VERSION_SEPARATOR = ';'

/**
 * For productId "ABC;2" this gives "ABC" and productVersion gives "2"; if there is no ';', both
 * return the whole id.
 */
val Device.productKey: String get() = descriptor.productId.substringBefore(PRODUCT_KEY_VERSION_SEPARATOR)

val Device.productVersion: String get() = descriptor.productId.substringAfter(PRODUCT_KEY_VERSION_SEPARATOR)

val Device.side: HDSide get() = descriptor.fittingSide

fun HDSide.toCompSide(): Side = when (this) {
    HDSide.Right -> Side.RIGHT
    HDSide.Left -> Side.LEFT
}

val Device.serialNumber: String get() = descriptor.serialNumber
