package com.galvemex.remotecontrol;

/** Answer that can also be undecided; only passed through. */
public enum Tristate {
}
