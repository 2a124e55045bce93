/*
 * Maps server lock states to and from their numeric wire values.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class ServerLockState(public val value: Short) {
  @SerialName("0") UNLOCKED(0),
  @SerialName("1") LOCKED(1);
  public companion object {
    /**
     * first throws NoSuchElementException when no constant has the given value.
     */
    public fun createFromValue(value: Short): ServerLockState = values().first { it.value == value }
    public fun createFromValues(values: Array<Short>): Array<ServerLockState> = values.map { createFromValue(it) }.toTypedArray()
  }
}
