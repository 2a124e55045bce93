/*
 * Pairs mapped data with an integer lastSeqNumber; because T is covariant, a MappingResult of a
 * subtype can be used as one of its supertype.
 */
package com.galvemex.health.component.service.sync

class MappingResult<out T>(
    val data: T,
    val lastSeqNumber: Int
)
