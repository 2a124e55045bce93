package com.galvemex.mobilesdk.services.remotecontrol

/** Represents a fitted program type. */
enum class FittedProgramType {
    /** Undefined program type. */
    UNDEFINED,

    /** Automatic program */
    AUTO,

    /** Mute program */
    MUTE,

    /** Speech in TV input combined with FM microphone */
    SPEECH_TV_I_COM_FM_MIC,

    /** Speech program with minimal noise suppression applied. */
    SPEECH_IN_QUIET,

    /** Speech in TV input combined with integrated microphone */
    SPEECH_TV_I_COM_MIC,

    /** Speech program with noise suppression and directional microphone applied. */
    SPEECH_IN_NOISE,

    /** Comfortable speech in very loud noise program */
    SPEECH_IN_VERY_LOUD_NOISE,

    /** Music program */
    MUSIC,

    /** Music in microphone input combined with integrated microphone */
    MUSIC_I_COM_MIC,

    /** Music in FM microphone input */
    MUSIC_FM_MIC,

    /** Phone program */
    PHONE,

    /** Phone program with t-coil microphone applied */
    PHONE_T_COIL_MIC,

    /** Phone program with wireless accessory microphone applied. */
    PHONE_CLICK_N_TALK_MIC,

    /** School environment in FM microphone input */
    SCHOOL_FM_MIC,

    /** Calm situation for FM microphone input. */
    CALM_SITUATION_FM,

    /** Phone program applied to FM microphone input */
    PHONE_FM_MIC,

    /** TV environment in FM microphone input */
    TV_FM_MIC,

    /** Comfortable speech in noise program */
    COMFORT_IN_NOISE,

    /** Signalize if the Manual Direction feature is used */
    MANUAL_DIRECTION,

    /** Applied in reverberant room quiet situations only */
    REVERBERANT_ROOM_QUIET,

    /**
     * This value has no doc comment. Its description is "Custom".
     */
    CUSTOM,

    /** Program with T-coil microphone for TV */
    TV_T_COIL_MIC,

    /** Program with T-coil microphone for public buildings */
    PUBLIC_BUILDINGS_T_COIL_MIC,

    MEASUREMENT,

    NO_PROGRAM,

    /** Comfortable speech in very loud noise program */
    COMFORT_IN_VERY_LOUD_NOISE,

    PHONE_I_COM,

    /** Stereo Zoom */
    AUTO_STEREO_ZOOM,

    /** Binaural Wind Noise Canceller */
    BINAURAL_WIND_NOISE_CANCELLER,

    /** Scenario test */
    SCENARIO_TEST,

    /**
     * Directional speech-in-noise program with noise floor measured using omnidirectional microphone.
     */
    SPEECH_IN_NOISE_WITH_OMNI_NOISE_FLOOR,

    /**
     * Mute program.
     * */
    MUTE_PROGRAM,

    /**
     * Quiet program.
     */
    QUIET,

    /**
     * Reverberant speech program.
     */
    REVERBERANT_SPEECH,

    /**
     * In-car program.
     */
    IN_CAR,

    /**
     * Car environment program.
     */
    CAR,

    /**
     * 1-on-1 conversation program.
     */
    CONV1ON1,

    /**
     * Conversation in small group program.
     */
    CONV_IN_SMALL_GROUP,

    /**
     * Conversation in large group program.
     */
    CONV_IN_LARGE_GROUP,

    /**
     * Conversation in noise program.
     */
    CONV_IN_NOISE,

    /**
     * CROS microphone is disabled.
     */
    CROS_MUTE,

    /**
     * CROS configured with omnidirectional microphone.
     */
    CROS_OMNI,

    /**
     * CROS configured with beamformer.
     */
    CROS_BF,

    /**
     * CROS configured with binaural beamformer.
     */
    CROS_BIN_BF,

    /**
     * Noise-no-speech program.
     */
    NOISE_NO_SPEECH,

    /**
     * Off ear program.
     */
    OFF_EAR,

    /**
     * Phone in HFP Monaural mode.
     */
    PHONE_HFP_MONAURAL,

    /**
     * Speech media stream.
     */
    SPEECH_MEDIA_STREAM,

    /**
     * Music media stream.
     */
    MUSIC_MEDIA_STREAM,

    /**
     * MediaSenseOS environment.
     */
    MEDIA_SENSE_OS,

    /**
     * Speech in MediaSenseOS.
     */
    SPEECH_IN_MEDIA_SENSE_OS,

    /**
     * Music in MediaSenseOS.
     */
    MUSIC_IN_MEDIA_SENSE_OS,

    /**
     * Phone in HFP Binaural mode.
     */
    PHONE_HFP_BINAURAL,

    /**
     * Roger DM program
     */
    ROGER_DM,

    /**
     * The values from here to the end have no doc comments. Their descriptions follow the same
     * PascalCase form as the rest.
     */
    PHONE_T_COIL_MIC_AMBIENT_BALANCE,

    PUBLIC_BUILDINGS_T_COIL_MIC_AMBIENT_BALANCE,

    AIR_STREAM_MIC,

    SPEECH_FROM_MASK,

    ACOUSTIC_TELEVISION,

    TRANSPORTATION,

    MUSIC_V2,

    LOUD_RESTAURANT,

    QUIET_RESTAURANT,

    /**
     * The semicolon ends the constant list. A constant added after this one needs the semicolon
     * moved. Appending at the end leaves existing ordinals unchanged.
     */
    OUTDOORS;

    /**
     * This text is not localised. It is the constant name in PascalCase, for example
     * SPEECH_IN_QUIET becomes "SpeechInQuiet". The when is exhaustive, so a new constant needs a
     * branch here.
     */
    val description: String
        get() = when (this) {
            UNDEFINED -> "Undefined"
            AUTO -> "Auto"
            // MUTE and MUTE_PROGRAM are separate constants with separate texts ("Mute" and
            // "MuteProgram"). Code that compares descriptions must keep them apart.
            MUTE -> "Mute"
            SPEECH_TV_I_COM_FM_MIC -> "SpeechTvIComFmMic"
            SPEECH_IN_QUIET -> "SpeechInQuiet"
            SPEECH_TV_I_COM_MIC -> "SpeechTvIComMic"
            SPEECH_IN_NOISE -> "SpeechInNoise"
            SPEECH_IN_VERY_LOUD_NOISE -> "SpeechInVeryLoudNoise"
            // MUSIC and MUSIC_V2 are distinct, just as CAR and IN_CAR are. Matching only a prefix
            // of the text would confuse them.
            MUSIC -> "Music"
            MUSIC_I_COM_MIC -> "MusicIComMic"
            MUSIC_FM_MIC -> "MusicFmMic"
            PHONE -> "Phone"
            PHONE_T_COIL_MIC -> "PhoneTCoilMic"
            PHONE_CLICK_N_TALK_MIC -> "PhoneClickNTalkMic"
            SCHOOL_FM_MIC -> "SchoolFmMic"
            CALM_SITUATION_FM -> "CalmSituationFm"
            PHONE_FM_MIC -> "PhoneFmMic"
            TV_FM_MIC -> "TvFmMic"
            COMFORT_IN_NOISE -> "ComfortInNoise"
            MANUAL_DIRECTION -> "ManualDirection"
            REVERBERANT_ROOM_QUIET -> "ReverberantRoomQuiet"
            CUSTOM -> "Custom"
            TV_T_COIL_MIC -> "TvTCoilMic"
            PUBLIC_BUILDINGS_T_COIL_MIC -> "PublicBuildingsTCoilMic"
            MEASUREMENT -> "Measurement"
            NO_PROGRAM -> "NoProgram"
            COMFORT_IN_VERY_LOUD_NOISE -> "ComfortInVeryLoudNoise"
            PHONE_I_COM -> "PhoneICom"
            AUTO_STEREO_ZOOM -> "AutoStereoZoom"
            BINAURAL_WIND_NOISE_CANCELLER -> "BinauralWindNoiseCanceller"
            SCENARIO_TEST -> "ScenarioTest"
            SPEECH_IN_NOISE_WITH_OMNI_NOISE_FLOOR -> "SpeechInNoiseWithOmniNoiseFloor"
            MUTE_PROGRAM -> "MuteProgram"
            QUIET -> "Quiet"
            REVERBERANT_SPEECH -> "ReverberantSpeech"
            IN_CAR -> "InCar"
            CAR -> "Car"
            // Digits stay in place and the letters after them are capitalised, so CONV1ON1 becomes
            // "Conv1On1".
            CONV1ON1 -> "Conv1On1"
            CONV_IN_SMALL_GROUP -> "ConvInSmallGroup"
            CONV_IN_LARGE_GROUP -> "ConvInLargeGroup"
            CONV_IN_NOISE -> "ConvInNoise"
            CROS_MUTE -> "CrosMute"
            CROS_OMNI -> "CrosOmni"
            CROS_BF -> "CrosBf"
            CROS_BIN_BF -> "CrosBinBf"
            NOISE_NO_SPEECH -> "NoiseNoSpeech"
            OFF_EAR -> "OffEar"
            PHONE_HFP_MONAURAL -> "PhoneHfpMonaural"
            SPEECH_MEDIA_STREAM -> "SpeechMediaStream"
            MUSIC_MEDIA_STREAM -> "MusicMediaStream"
            MEDIA_SENSE_OS -> "MediaSenseOs"
            SPEECH_IN_MEDIA_SENSE_OS -> "SpeechInMediaSenseOs"
            MUSIC_IN_MEDIA_SENSE_OS -> "MusicInMediaSenseOs"
            PHONE_HFP_BINAURAL -> "PhoneHfpBinaural"
            ROGER_DM -> "RogerDm"
            PHONE_T_COIL_MIC_AMBIENT_BALANCE  -> "PhoneTCoilMicAmbientBalance"
            PUBLIC_BUILDINGS_T_COIL_MIC_AMBIENT_BALANCE -> "PublicBuildingsTCoilMicAmbientBalance"
            AIR_STREAM_MIC -> "AirStreamMic"
            SPEECH_FROM_MASK -> "SpeechFromMask"
            ACOUSTIC_TELEVISION -> "AcousticTelevision"
            TRANSPORTATION -> "Transportation"
            MUSIC_V2 -> "MusicV2"
            LOUD_RESTAURANT -> "LoudRestaurant"
            QUIET_RESTAURANT -> "QuietRestaurant"
            OUTDOORS -> "Outdoors"
        }
}
