package com.galvemex.remotecontrol;

/** Range of array elements an object access refers to. */
public final class ArrayContext {
    final int startOffset;
    final int count;

    public ArrayContext(int startOffset, int count) {
        this.startOffset = startOffset;
        this.count = count;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getCount() {
        return count;
    }
}
