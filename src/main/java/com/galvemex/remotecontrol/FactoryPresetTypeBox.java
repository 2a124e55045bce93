package com.galvemex.remotecontrol;

/** Optional FactoryPresetType as the native bindings pass it; unboxed gives the value. */
public final class FactoryPresetTypeBox {
    final FactoryPresetType value;

    public FactoryPresetTypeBox(FactoryPresetType value) {
        this.value = value;
    }

    public FactoryPresetType getUnboxed() {
        return value;
    }
}
