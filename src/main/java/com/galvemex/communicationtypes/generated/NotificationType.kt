package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An enumeration listing all supported notification types.
 */
@Serializable
enum class NotificationType(
  val value: Short,
) {
  /**
   * A sine signal
   */
  @SerialName("0")
  SINE(0),

  /**
   * A saw tooth signal
   */
  @SerialName("1")
  SAWTOOTH(1),

  /**
   * A warble tone signal
   */
  @SerialName("2")
  WARBLETONE(2),

  /**
   * A white noise signal
   */
  @SerialName("3")
  NOISE(3),

  /**
   * A predefined pleasant melody
   */
  @SerialName("4")
  POLYGENMELODY(4),

  /**
   * A predefined chord
   */
  @SerialName("5")
  POLYGENCHORD(5),

  /**
   * User recorded own voice message
   */
  @SerialName("6")
  VOICEMESSAGE(6),

  /**
   * A sequence of other sound types
   */
  @SerialName("7")
  SOUNDSEQUENCE(7),

  /**
   * A user defined signal type
   */
  @SerialName("8")
  SINEUSERDEFINED(8),

  /**
   * A user defined noise signal type
   */
  @SerialName("9")
  NOISEUSERDEFINED(9),

  /**
   * A user defined warble tone
   */
  @SerialName("10")
  WARBLEUSERDEFINED(10),

  /**
   * Don't interrupt a currently played sound
   */
  @SerialName("254")
  NONE_NO_INTERRUPT(254),

  /**
   * Don't play a sound
   */
  @SerialName("255")
  NONE(255);

  companion object {
    /**
     * first throws NoSuchElementException when no entry matches, e.g. 11 or 253, since codes jump
     * from 10 to 254.
     */
    fun createFromValue(value: Short) = values().first { it.value == value }

    /**
     * A single unknown code fails the whole conversion rather than being skipped; an empty array
     * yields an empty result.
     */
    fun createFromValues(values: Array<Short>) = values.map { value -> createFromValue(value) }.toTypedArray()
  }
}
