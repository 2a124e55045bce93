/*
 * Lists where data is held (RAM, NVM or both), each tied to a short protocol code, with lookups
 * from raw codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class Location(public val `value`: Short) {
  /**
   * Serial names mirror the numeric codes, so kotlinx serialization writes "0" rather than RAM.
   */
  @SerialName(value = "0")
  RAM(0),
  @SerialName(value = "1")
  NVM(1),
  @SerialName(value = "2")
  RAM_AND_NVM(2);

  public companion object {
    /**
     * Linear search where first throws NoSuchElementException for an unmatched code such as 3,
     * which also aborts createFromValues.
     */
    public fun createFromValue(`value`: Short): Location = Location.values().first {
        it.`value` == `value`
    }

    public fun createFromValues(values: Array<Short>): Array<Location> = values.map{
        createFromValue(it)
      }.toTypedArray()
  }
}
