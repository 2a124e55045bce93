/*
 * Converts an Instant to an OffsetDateTime, using the system default zone unless a zone is given.
 */
@file:JvmName("InstantExtensionsKt")

package com.galvemex.health.extensions

import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

fun Instant.toOffsetDateTime(zoneId: ZoneId = ZoneId.systemDefault()): OffsetDateTime =
    OffsetDateTime.ofInstant(this, zoneId)
