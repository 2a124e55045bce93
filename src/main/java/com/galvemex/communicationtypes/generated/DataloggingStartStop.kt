/*
 * Encodes the start or stop command as a Short, 1 for START and 0 for STOP, serialized under that
 * digit.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DataloggingStartStop(public val value: Short) {
  /**
   * START has ordinal 0 but value 1, so ordinal cannot stand in for the code.
   */
  @SerialName("1")
  START(1),
  @SerialName("0")
  STOP(0),
  ;

  public companion object {
    public fun createFromValue(`value`: Short): DataloggingStartStop =
        DataloggingStartStop.values().first { it.value == value }

    public fun createFromValues(`values`: Array<Short>): Array<DataloggingStartStop> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
