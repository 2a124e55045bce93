/*
 * Builds the InvalidArgument error for an unsupported value type; JvmName gives Java callers the
 * class name HealthErrorKt.
 */
@file:JvmName("HealthErrorKt")

package com.galvemex.health.component.service.sync

fun unsupportedValueType(): HealthError =
    HealthError.InvalidArgument(
        reason = HealthError.InvalidArgumentReason.UnsupportedValueType
    )
