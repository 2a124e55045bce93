package com.galvemex.communicationtypes.generated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Flagsfield for regulatory which scenario activation or deactivation is concerned
 */
@Serializable
enum class ActivateFlags2(public val value: Short) {
    /**
     * Each serial name is the decimal form of the flag value, so the serialized text is that
     * number.
     */
    @SerialName("1")
    /** Plays the user selectable beep during the activation of the new scenario                                     */
    PLAY_USER_SEL_BEEP(1),
    @SerialName("2")
    /** Asks the audio application to set HIs to 'mute' while the scenario is being applied.                         */
    MUTE_HI(2),
    @SerialName("4")
    /** Issues, if possible, a fast adaptive transition procedure by the hearing instrument                          */
    DO_FAST_TRANSITION(4),
    /**
     * 5 is PLAY_USER_SEL_BEEP (1) plus DO_FAST_TRANSITION (4). An enum holds one value, so each
     * allowed combination needs its own constant.
     */
    @SerialName("5")
    PLAY_USER_SEL_BEEP_AND_DO_FAST_TRANSITION(5),
    @SerialName("6")
    MUTE_HI_AND_DO_FAST_TRANSITION(6),
    @SerialName("7")
    PLAY_USER_SEL_BEEP_AND_MUTE_HI_AND_DO_FAST_TRANSITION(7),
    @SerialName("8")
    /** Resets the HABS state machine, if the deactivation of the current scenario is effective                      */
    HABS_RESET(8),
    @SerialName("16")
    /** Non-interuptable scenarios can be stopped by this flag                                                       */
    NON_INTERRUPTIBLE(16),
    @SerialName("32")
    /** Button event on master only                                                                                  */
    USER_INITIATED(32),
    @SerialName("0")
    NO_FLAG_SET(0);

    public companion object {

        public fun createFromValue(value: Short): ActivateFlags2 {
            // first throws NoSuchElementException when no constant matches, for example 3 or 9.
            return values().first { it.value == value }
        }

        public fun createFromValues(values: Array<Short>): Array<ActivateFlags2> {
            // Keeps input order. One unknown value makes the whole call throw.
            return values.map { ActivateFlags2.createFromValue(value = it) }.toTypedArray()
        }
    }

}
