package com.galvemex.remotecontrol;

/** Optional StreamingSourceType as the native bindings pass it; unboxed gives the value. */
public final class StreamingSourceTypeBox {
    final StreamingSourceType value;

    public StreamingSourceTypeBox(StreamingSourceType value) {
        this.value = value;
    }

    public StreamingSourceType getUnboxed() {
        return value;
    }
}
