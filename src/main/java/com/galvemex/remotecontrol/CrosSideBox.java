package com.galvemex.remotecontrol;

/** Optional CrosSide as the native bindings pass it; unboxed gives the value. */
public final class CrosSideBox {
    final CrosSide value;

    public CrosSideBox(CrosSide value) {
        this.value = value;
    }

    public CrosSide getUnboxed() {
        return value;
    }
}
