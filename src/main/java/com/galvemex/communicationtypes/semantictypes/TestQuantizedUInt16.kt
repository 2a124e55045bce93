/*
 * Serializable wrapper around an Int whose UInt16 form, rawValue, is built from value and kept out
 * of serialization.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt16
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Test class for semanticTypes.
 */
@Serializable
data class TestQuantizedUInt16(
    val value: Int) {
    @Transient
    internal val rawValue: UInt16 = UInt16(value)

    /**
     * Builds the instance from an existing UInt16 by unwrapping it with get().
     */
    internal constructor(rawValue: UInt16) :
        this(rawValue.get())
}
