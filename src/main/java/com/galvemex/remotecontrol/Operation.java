package com.galvemex.remotecontrol;

/** Operation the core hands to the platform. */
public interface Operation {
}
