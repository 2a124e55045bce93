package com.galvemex.remotecontrol;

/** Optional SoundType as the native bindings pass it; unboxed gives the value. */
public final class SoundTypeBox {
    final SoundType value;

    public SoundTypeBox(SoundType value) {
        this.value = value;
    }

    public SoundType getUnboxed() {
        return value;
    }
}
