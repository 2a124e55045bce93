/*
 * Lists the classifier classes, each with a Short code. Each class is serialized by that code,
 * written as a string serial name, and the companion maps codes back to entries.
 */
package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 *  Classifier classes
 *
 */

@Serializable
public enum class ClassifierClass (public val value: Short) {
    /**
     * Each serial name matches the numeric value, so SPEECH_IN_QUIET is serialized as "1".
     */
    @SerialName("0")
    NONE(0),

    @SerialName("1")
    SPEECH_IN_QUIET(1),

    @SerialName("2")
    QUIET(2),

    @SerialName("3")
    SPEECH_IN_NOISE(3),

    @SerialName("4")
    NOISE(4),

    @SerialName("5")
    REVERBERANT_SPEECH(5),

    @SerialName("6")
    IN_CAR(6),

    @SerialName("7")
    MUSIC(7),

    @SerialName("8")
    AUTO_STEREO_ZOOM(8),

    @SerialName("9")
    CONVERSATION_ONE_ON_ONE(9),

    @SerialName("10")
    CONVERSATION_SMALL_GROUP(10),

    @SerialName("11")
    CONVERSATION_LARGE_GROUP(11),

    @SerialName("12")
    CONVERSATION_NOISE(12),

    @SerialName("13")
    NOISE_NO_SPEECH(13);

    public companion object {
        /**
         * Scans all entries for the first matching code. An unknown code such as 14 makes first
         * throw NoSuchElementException.
         */
        public fun createFromValue(value: Short): ClassifierClass = values().first { it.value == value }
        /**
         * Converts the codes in order through createFromValue, so one unknown code fails the whole
         * call. An empty array gives an empty result.
         */
        public fun createFromValues(values: Array<Short>): Array<ClassifierClass> = values.map { createFromValue(it) }.toTypedArray()
    }
}
