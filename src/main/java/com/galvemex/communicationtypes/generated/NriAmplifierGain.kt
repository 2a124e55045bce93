/*
 * Maps raw Short codes 0 to 7 to amplifier gain steps, and each serial name is the same code
 * written as text.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class NriAmplifierGain(
  val value: Short,
) {
  @SerialName("0")
  GAIN_1X(0),

  @SerialName("1")
  GAIN_3X(1),

  @SerialName("2")
  GAIN_6X(2),

  @SerialName("3")
  GAIN_18X(3),

  @SerialName("4")
  GAIN_33X(4),

  @SerialName("5")
  GAIN_100X(5),

  @SerialName("6")
  GAIN_300X(6),

  @SerialName("7")
  GAIN_1000X(7);

  companion object {
    /**
     * Scans all entries in order; an unmatched code such as 8 makes first throw
     * NoSuchElementException.
     */
    fun createFromValue(value: Short) = values().first { it.value == value }

    fun createFromValues(values: Array<Short>) = values.map { value -> createFromValue(value) }.toTypedArray()
  }
}
