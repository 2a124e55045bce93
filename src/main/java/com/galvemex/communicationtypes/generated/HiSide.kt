package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial names are the numeric codes, so JSON carries "0", "1" or "2" instead of the constant
 * names.
 */
@Serializable
enum class HiSide(val value: Short) {

    /**
     * Unspecified
     *
     */
    @SerialName("0")
    UNSPEC(0.toShort()),

    /**
     * Left
     *
     */
    @SerialName("1")
    LEFT(1.toShort()),

    /**
     * Right
     *
     */
    @SerialName("2")
    RIGHT(2.toShort());


    /**
     * createFromValue throws NoSuchElementException for any value other than 0, 1 or 2, and
     * createFromValues fails on the first such value.
     */
    companion object {

        /**
         * Create a HiSide from a value
         *
         * @param value the value to create
         * @return HiSide instance
         */
        fun createFromValue(value: Short): HiSide =
                values().first { it.value == value }

        /**
         * Create an array of HiSides from given value array
         *
         * @param values the value array
         * @return HiSide instances
         */
        fun createFromValues(values: Array<Short>): Array<HiSide> =
                values.map { createFromValue(it) }.toTypedArray()
    }
}
