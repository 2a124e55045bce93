/*
 * Wraps an integer key with its 8-bit unsigned raw form, which is built at construction and left
 * out of serialization. The reserved raw value 255 marks an undefined key.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.UInt8
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public data class ForeignKey(public val value: Int) {
    internal constructor(value: UInt8) : this(value.rawValue.toInt())
    @Transient
    internal val rawValue = UInt8(value)

    @Transient
    public val isUndefined: Boolean = rawValue == ForeignKey.undefinedValue

    public companion object {
        internal val undefinedValue = UInt8(255)
    }
}
