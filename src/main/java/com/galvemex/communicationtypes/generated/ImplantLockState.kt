package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Possible lock states of the implant
 */
@Serializable
public enum class ImplantLockState(public val `value`: Short) {
  /**
   * Implant is unlocked
   */
  @SerialName(value = "1")
  UNLOCKED(1),
  /**
   * Implant is locked
   */
  @SerialName(value = "2")
  LOCKED(2),
  /**
   * Implant is locked and stimulating
   */
  @SerialName(value = "3")
  LOCKED_AND_STIMULATING(3),
  /**
   * Implant is locked because of a wrong implant
   */
  @SerialName(value = "4")
  LOCKED_WRONG_IMPLANT(4),
  /**
   * Implant is locked because of a failure in the charge density safety
   */
  @SerialName(value = "5")
  LOCKED_SAFETY_FAILURE_CHARGE_DENSITY(5),
  /**
   * Implant is locked because of a failure in the balance charge safety
   */
  @SerialName(value = "6")
  LOCKED_SAFETY_FAILURE_CHARGE_BALANCE(6),
  /**
   * Implant is halted and locked
   */
  @SerialName(value = "7")
  HALTED_AND_LOCKED(7),
  /**
   * Implant is halted and unlocked
   */
  @SerialName(value = "8")
  HALTED_AND_UNLOCKED(8),
  /**
   * Each SerialName is the state's number as text, so kotlinx serialization writes "3", not the
   * name. Keep it equal to value.
   */
  ;
  /**
   * createFromValue throws NoSuchElementException for any value outside 1..8, so createFromValues
   * then fails as a whole and returns no partial array.
   */
  public companion object {
    /**
     * Revival method to create an instance from its value
     */
    public fun createFromValue(`value`: Short): ImplantLockState =
        ImplantLockState.values().first { it.value == value }

    /**
     * Revival method to create an array of instances from their values
     */
    public fun createFromValues(`values`: Array<Short>): Array<ImplantLockState> =
        values.map { value -> ImplantLockState.createFromValue(value) }.toTypedArray()
  }
}
