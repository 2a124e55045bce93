/*
 * Maps chip identifiers to numeric wire values; serialization names each entry by its number as
 * text, and the companion turns raw values back into entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ChipId(
  public val value: Short
) {
  @SerialName("0")
  CORTI(0),
  @SerialName("1")
  SHANNON(1),
  @SerialName("2")
  SPD5(2),
  @SerialName("3")
  DSP(3),
  @SerialName("4")
  MINSKY(4),
  @SerialName("255")
  NONE(255),
  ;

  public companion object {
    /**
     * Throws NoSuchElementException when no entry has the value, so one unknown value fails all of
     * createFromValues.
     */
    public fun createFromValue(value: Short): ChipId = values().first { it.value == value }

    public fun createFromValues(values: Array<Short>): Array<ChipId> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
