/*
 * Enumerates the directionality control modes, each with a Short wire code that is also used as
 * its serial name. The companion maps codes back to constants, one at a time or for an array.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Type of directionality control.
 */
@Serializable
public enum class DirectionalityControlType(
  public val value: Short,
) {
  /**
   * Each serial name is the constant's numeric code as text, so text serialization and the binary
   * value agree.
   */
  @SerialName("0")
  NONE(value = 0),

  /**
   * Beamformer
   */
  @SerialName("1")
  BEAMFORMER(value = 1),

  /**
   * Spatial Noise Canceller
   */
  @SerialName("2")
  SPATIAL_NOISE_CANCELLER(value = 2);

  public companion object {
    /**
     * The first constant with a matching code wins (2 gives SPATIAL_NOISE_CANCELLER); a code with
     * no constant makes first throw NoSuchElementException.
     */
    public fun createFromValue(value: Short): DirectionalityControlType = values().first { it.value == value }

    public fun createFromValues(values: Array<Short>): Array<DirectionalityControlType> = values.map {
        value -> value.let { createFromValue(value = it) }
    }.toTypedArray()
  }
}
