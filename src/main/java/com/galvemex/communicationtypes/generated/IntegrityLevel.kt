/*
 * Maps short integrity-level codes to enum constants and back; each constant carries its numeric
 * code, and its serial name is that same code as text.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IntegrityLevel(
  public val `value`: Short
) {
  @SerialName("0")
  NOTHING_CRITICAL(0),
  @SerialName("3")
  NON_PERSISTENT_DENIAL_OF_SERVICE(3),
  @SerialName("6")
  PERSISTENT_DENIAL_OF_SERVICE(6),
  @SerialName("8")
  CORRUPTION_OF_CAM_PARAMETERS(8),
  @SerialName("9")
  BREACH_OF_MEDICAL_SAFETY(9),
  @SerialName("12")
  SUBVERSION_OF_SECURITY_MECHANISMS(12);

  public companion object {
    /**
     * first throws NoSuchElementException when no constant matches, as for an input of 4.
     */
    public fun createFromValue(`value`: Short): IntegrityLevel = IntegrityLevel.values().first {
        it.value == value }

    public fun createFromValues(values: Array<Short>): Array<IntegrityLevel> = values.map {
        createFromValue(it) }.toTypedArray()
  }
}
