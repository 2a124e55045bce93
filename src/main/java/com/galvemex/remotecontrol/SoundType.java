/*
 * Lists the sound types as enum constants, with UNDEFINED declared first and so holding ordinal
 * zero.
 */
package com.galvemex.remotecontrol;

public enum SoundType {
    UNDEFINED,
    MEASURE,
    SPQUIET,
    SPQUIETREV,
    SPNOISE,
    NOISE,
    MUSIC,
    PHONE,
    QUIET,
    INCAR,
    SPSMGRP,
    SPLRGGRP,
    CROSMUTE,
    CROSOMNI,
    CROSBF,
    CROSBINBF,
    SPEECH_FROM_MASK,
    ACOUSTIC_TELEVISION,
    TRANSPORTATION,
    MUSIC_V2,
    LOUD_RESTAURANT,
    QUIET_RESTAURANT,
    OUTDOORS,
}
