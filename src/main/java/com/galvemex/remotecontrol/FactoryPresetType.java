package com.galvemex.remotecontrol;

/** Kind of a factory preset. */
public enum FactoryPresetType {
    RESTAURANT,
    MUSIC,
    TV,
}
