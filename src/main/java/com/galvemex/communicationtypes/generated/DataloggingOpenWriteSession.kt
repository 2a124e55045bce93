/*
 * Encodes the open-write-session flag as a Short, 1 for TRUE and 0 for FALSE, serialized under
 * that digit.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DataloggingOpenWriteSession(public val value: Short) {
  /**
   * TRUE is declared first, so ordinal and value differ; convert through value or createFromValue.
   */
  @SerialName("1")
  TRUE(1),
  @SerialName("0")
  FALSE(0),
  ;

  public companion object {
    public fun createFromValue(`value`: Short): DataloggingOpenWriteSession =
        DataloggingOpenWriteSession.values().first { it.value == value }

    public fun createFromValues(`values`: Array<Short>): Array<DataloggingOpenWriteSession> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
