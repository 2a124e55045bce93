/*
 * Maps the two charging states to short codes, serializes each under its code as a string name,
 * and looks states up by code.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ChargingState
(
  public val `value`: Short
)
{
  @SerialName("0")
  CHARGING(0),
  @SerialName("1")
  DISCHARGING(1);

  public companion object
  {
    // first throws NoSuchElementException when no entry has the code, e.g. 2.
    public fun createFromValue(`value`: Short): ChargingState = values().first { it.value == value }

    // One unknown code fails the whole conversion; results keep input order.
    public fun createFromValues(`values`: Array<Short>): Array<ChargingState> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
