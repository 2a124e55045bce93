package com.galvemex.remotecontrol;

/** Paired device of each side; a side without a device is null. */
public final class BinauralOptionalPairedDevice {
    final PairedDevice left;
    final PairedDevice right;

    public BinauralOptionalPairedDevice(PairedDevice left, PairedDevice right) {
        this.left = left;
        this.right = right;
    }

    public PairedDevice getLeft() {
        return left;
    }

    public PairedDevice getRight() {
        return right;
    }
}
