package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines the type of the biphasic pulse.
 */
@Serializable
public enum class BiphasicPulseType(public val `value`: Short) {
  /**
   * The first pulse is negative, the second pulse is positive.
   */
  @SerialName("0") NEGATIVE_FIRST(0),
  /**
   * The first pulse is positive, the second pulse is negative.
   */
  @SerialName("1") POSITIVE_FIRST(1);

  public companion object {
    /**
     * Throws NoSuchElementException when no constant has the value, such as 2.
     */
    public fun createFromValue(`value`: Short): BiphasicPulseType = BiphasicPulseType.values()
        .first { it.value == value }

    /**
     * Keeps input order; a single unknown value makes the whole conversion throw.
     */
    public fun createFromValues(`values`: Array<Short>): Array<BiphasicPulseType> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
