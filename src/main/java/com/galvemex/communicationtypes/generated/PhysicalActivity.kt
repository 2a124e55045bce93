package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The physical activity classes.
 */
@Serializable
public enum class PhysicalActivity(
  public val `value`: Short,
) {
  /**
   * The user is doing a light activity.
   */
  @SerialName(
    value = "0",
  )
  LIGHT_ACTIVITY(0),
  /**
   * The user is walking.
   */
  @SerialName(
    value = "1",
  )
  WALKING(1),
  /**
   * The user is running.
   */
  @SerialName(
    value = "2",
  )
  RUNNING(2),
  /**
   * The user is sedentary.
   */
  @SerialName(
    value = "3",
  )
  SEDENTARY(3),
  /**
   * The user is upright.
   */
  @SerialName(
    value = "4",
  )
  UPRIGHT(4),
  /**
   * The user is recumbent.
   */
  @SerialName(
    value = "5",
  )
  RECUMBENT(5),
  /**
   * The user is off body.
   */
  @SerialName(
    value = "6",
  )
  OFF_BODY(6),
  ;

  public companion object {
    /**
     * Throws NoSuchElementException when no constant carries the value, for example 7.
     */
    public fun createFromValue(`value`: Short): PhysicalActivity =
        values().first { it.value == value }

    public fun createFromValues(`values`: Array<Short>): Array<PhysicalActivity> {
      // A single unknown value makes the whole conversion throw, so no partial array is returned.
      val `retValues` = values.map { createFromValue(it) }.toTypedArray()
      return retValues
    }
  }
}
