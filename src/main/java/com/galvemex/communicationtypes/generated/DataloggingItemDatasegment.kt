/*
 * Names the four data segments 0 to 3, keeping the Short code in value and serializing under it as
 * a decimal string; the companion maps codes back and throws for anything outside 0 to 3.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class DataloggingItemDatasegment(public val value: Short) {
  @SerialName("0")
  SEGMENT0(0),
  @SerialName("1")
  SEGMENT1(1),
  @SerialName("2")
  SEGMENT2(2),
  @SerialName("3")
  SEGMENT3(3),
  ;

  public companion object {
    public fun createFromValue(`value`: Short): DataloggingItemDatasegment =
        DataloggingItemDatasegment.values().first { it.value == value }

    public fun createFromValues(`values`: Array<Short>): Array<DataloggingItemDatasegment> =
        values.map { createFromValue(it) }.toTypedArray()
  }
}
