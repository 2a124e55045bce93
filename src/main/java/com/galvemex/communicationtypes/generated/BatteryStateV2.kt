package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Battery state
 */
@Serializable
enum class BatteryStateV2(val value: Short) {
  /**
   * the battery state machine is currently initializing
   */
  @SerialName("0")
  INITIALIZING(0x0),
  /**
   * the battery voltage status is normal
   */
  @SerialName("1")
  NORMAL(0x1),
  /**
   * the battery voltage is low warning
   */
  @SerialName("2")
  WARNING(0x2);

  companion object {
    fun createFromValue(value: Short): BatteryStateV2 {
      // first throws NoSuchElementException when no constant matches, e.g. value 3.
      return values().first { it.value == value }
    }

    fun createFromValues(values: Array<Short>): Array<BatteryStateV2> {
      // One unknown entry makes the whole conversion throw.
      return values.map { createFromValue(it) }.toTypedArray()
    }
  }
}
