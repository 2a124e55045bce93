/*
 * Converts a program type reported by the remote control library into the SDK's FittedProgramType
 * through a single extension function. The mapping is one-to-one: each source value has its own
 * target, and none is merged with another or replaced by a default, so FittedProgramType must
 * offer at least as many values as this list covers.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.services.remotecontrol.FittedProgramType
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.ProgramType

/**
 * Called on a library ProgramType receiver and returns the matching FittedProgramType directly
 * from the when below, with no lookup table, no side effects and no null result.
 */
internal fun ProgramType.toProgramType(): FittedProgramType {
    // Because this when is used as an expression with no else branch, the compiler requires it to
    // cover every ProgramType case, so a new source value breaks the build until a line is added
    // here.
    return when (this) {
        ProgramType.AUTO -> FittedProgramType.AUTO
        // UNDEFINED passes through as its own value rather than falling back to AUTO or raising an
        // error, so callers of this conversion must handle it themselves.
        ProgramType.UNDEFINED -> FittedProgramType.UNDEFINED
        ProgramType.MUTE -> FittedProgramType.MUTE
        ProgramType.SPEECH_IN_QUIET -> FittedProgramType.SPEECH_IN_QUIET
        // Spellings differ between the two sides here and in every other ICOM case: the source's
        // ICOM becomes I_COM in the target, so a text search for one spelling will not find the
        // other.
        ProgramType.SPEECH_TV_ICOM_FM_MIC -> FittedProgramType.SPEECH_TV_I_COM_FM_MIC
        ProgramType.SPEECH_TV_ICOM_MIC -> FittedProgramType.SPEECH_TV_I_COM_MIC
        ProgramType.SPEECH_IN_NOISE -> FittedProgramType.SPEECH_IN_NOISE
        ProgramType.SPEECH_IN_VERY_LOUD_NOISE -> FittedProgramType.SPEECH_IN_VERY_LOUD_NOISE
        ProgramType.MUSIC -> FittedProgramType.MUSIC
        ProgramType.MUSIC_ICOM_MIC -> FittedProgramType.MUSIC_I_COM_MIC
        ProgramType.MUSIC_FM_MIC -> FittedProgramType.MUSIC_FM_MIC
        ProgramType.PHONE -> FittedProgramType.PHONE
        ProgramType.PHONE_T_COIL_MIC -> FittedProgramType.PHONE_T_COIL_MIC
        ProgramType.PHONE_CLICK_N_TALK_MIC -> FittedProgramType.PHONE_CLICK_N_TALK_MIC
        ProgramType.SCHOOL_FM_MIC -> FittedProgramType.SCHOOL_FM_MIC
        ProgramType.CALM_SITUATION_FM -> FittedProgramType.CALM_SITUATION_FM
        ProgramType.PHONE_FM_MIC -> FittedProgramType.PHONE_FM_MIC
        ProgramType.TV_FM_MIC -> FittedProgramType.TV_FM_MIC
        ProgramType.COMFORT_IN_NOISE -> FittedProgramType.COMFORT_IN_NOISE
        ProgramType.MANUAL_DIRECTION -> FittedProgramType.MANUAL_DIRECTION
        ProgramType.REVERBERANT_ROOM_QUIET -> FittedProgramType.REVERBERANT_ROOM_QUIET
        ProgramType.CUSTOM -> FittedProgramType.CUSTOM
        ProgramType.TV_T_COIL_MIC -> FittedProgramType.TV_T_COIL_MIC
        ProgramType.PUBLIC_BUILDINGS_T_COIL_MIC -> FittedProgramType.PUBLIC_BUILDINGS_T_COIL_MIC
        ProgramType.MEASUREMENT -> FittedProgramType.MEASUREMENT
        // NO_PROGRAM stays distinct from UNDEFINED, MUTE and MUTE_PROGRAM, each of which has its
        // own target.
        ProgramType.NO_PROGRAM -> FittedProgramType.NO_PROGRAM
        ProgramType.COMFORT_IN_VERY_LOUD_NOISE -> FittedProgramType.COMFORT_IN_VERY_LOUD_NOISE
        ProgramType.PHONE_ICOM -> FittedProgramType.PHONE_I_COM
        ProgramType.AUTO_STEREO_ZOOM -> FittedProgramType.AUTO_STEREO_ZOOM
        ProgramType.BINAURAL_WIND_NOISE_CANCELLER -> FittedProgramType.BINAURAL_WIND_NOISE_CANCELLER
        ProgramType.SCENARIO_TEST -> FittedProgramType.SCENARIO_TEST
        ProgramType.SPEECH_IN_NOISE_WITH_OMNI_NOISE_FLOOR -> FittedProgramType.SPEECH_IN_NOISE_WITH_OMNI_NOISE_FLOOR
        // MUTE_PROGRAM is kept separate from MUTE on both sides, so editing one mapping must leave
        // the other untouched.
        ProgramType.MUTE_PROGRAM -> FittedProgramType.MUTE_PROGRAM
        ProgramType.QUIET -> FittedProgramType.QUIET
        ProgramType.REVERBERANT_SPEECH -> FittedProgramType.REVERBERANT_SPEECH
        ProgramType.IN_CAR -> FittedProgramType.IN_CAR
        // CAR and IN_CAR are two source values with two separate targets, not aliases of one
        // another.
        ProgramType.CAR -> FittedProgramType.CAR
        // The target name drops the underscores around the digit, so CONV_1_ON_1 becomes CONV1ON1
        // while the other CONV cases keep their underscores.
        ProgramType.CONV_1_ON_1 -> FittedProgramType.CONV1ON1
        ProgramType.CONV_IN_SMALL_GROUP -> FittedProgramType.CONV_IN_SMALL_GROUP
        ProgramType.CONV_IN_LARGE_GROUP -> FittedProgramType.CONV_IN_LARGE_GROUP
        ProgramType.CONV_IN_NOISE -> FittedProgramType.CONV_IN_NOISE
        ProgramType.CROS_MUTE -> FittedProgramType.CROS_MUTE
        ProgramType.CROS_OMNI -> FittedProgramType.CROS_OMNI
        ProgramType.CROS_BF -> FittedProgramType.CROS_BF
        ProgramType.CROS_BIN_BF -> FittedProgramType.CROS_BIN_BF
        ProgramType.NOISE_NO_SPEECH -> FittedProgramType.NOISE_NO_SPEECH
        ProgramType.OFF_EAR -> FittedProgramType.OFF_EAR
        ProgramType.PHONE_HFP_MONAURAL -> FittedProgramType.PHONE_HFP_MONAURAL
        ProgramType.SPEECH_MEDIA_STREAM -> FittedProgramType.SPEECH_MEDIA_STREAM
        ProgramType.MUSIC_MEDIA_STREAM -> FittedProgramType.MUSIC_MEDIA_STREAM
        ProgramType.MEDIA_SENSE_OS -> FittedProgramType.MEDIA_SENSE_OS
        ProgramType.SPEECH_IN_MEDIA_SENSE_OS -> FittedProgramType.SPEECH_IN_MEDIA_SENSE_OS
        ProgramType.MUSIC_IN_MEDIA_SENSE_OS -> FittedProgramType.MUSIC_IN_MEDIA_SENSE_OS
        ProgramType.PHONE_HFP_BINAURAL -> FittedProgramType.PHONE_HFP_BINAURAL
        ProgramType.ROGER_DM -> FittedProgramType.ROGER_DM
        ProgramType.PHONE_T_COIL_MIC_AMBIENT_BALANCE -> FittedProgramType.PHONE_T_COIL_MIC_AMBIENT_BALANCE
        ProgramType.PUBLIC_BUILDINGS_T_COIL_MIC_AMBIENT_BALANCE -> FittedProgramType.PUBLIC_BUILDINGS_T_COIL_MIC_AMBIENT_BALANCE
        ProgramType.AIR_STREAM_MIC -> FittedProgramType.AIR_STREAM_MIC
        ProgramType.SPEECH_FROM_MASK -> FittedProgramType.SPEECH_FROM_MASK
        ProgramType.ACOUSTIC_TELEVISION -> FittedProgramType.ACOUSTIC_TELEVISION
        ProgramType.TRANSPORTATION -> FittedProgramType.TRANSPORTATION
        // MUSIC_V2 maps to its own target and is not folded into MUSIC.
        ProgramType.MUSIC_V2 -> FittedProgramType.MUSIC_V2
        ProgramType.LOUD_RESTAURANT -> FittedProgramType.LOUD_RESTAURANT
        ProgramType.QUIET_RESTAURANT -> FittedProgramType.QUIET_RESTAURANT
        ProgramType.OUTDOORS -> FittedProgramType.OUTDOORS
    }
}
