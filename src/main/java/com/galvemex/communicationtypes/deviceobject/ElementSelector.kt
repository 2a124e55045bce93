/*
 * Gives a count of elements and a starting offset, which defaults to zero.
 */
package com.galvemex.communicationtypes.deviceobject

import kotlinx.serialization.Serializable

@Serializable
data class ElementSelector(
    val count: Int,
    val offset: Int = 0
)
