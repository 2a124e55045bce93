package com.galvemex.mobilesdk.services.remotecontrol

/** A modifier template: the clarity or comfort variant of a listening situation. */
enum class ModifierTemplate {
    SPEECH_IN_QUIET_CLARITY,
    SPEECH_IN_QUIET_COMFORT,
    SPEECH_IN_QUIET_REVERBERANT_CLARITY,
    SPEECH_IN_QUIET_REVERBERANT_COMFORT,
    SPEECH_IN_NOISE_CLARITY,
    SPEECH_IN_NOISE_COMFORT,
    NOISE_CLARITY,
    NOISE_COMFORT,
    TV_CLARITY,
    TV_MORE_SOUND,
    MUSIC_MORE_BASS,
    MUSIC_MORE_TREBLE,
    IN_CAR_CLARITY,
    IN_CAR_COMFORT,
}
