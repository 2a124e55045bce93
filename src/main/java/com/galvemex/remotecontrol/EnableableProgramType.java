package com.galvemex.remotecontrol;

/** Program type whose persisted modifications can be enabled; only passed through. */
public final class EnableableProgramType {
}
