/*
 * Names where one value is stored for the left device and for the right one; the single
 * StorageType applies to both keys, and the constructor sets all three fields once.
 */
package com.galvemex.remotecontrol;

/** Storage keys of both sides for one value type. */
public final class BinauralStorageKeyPair {
    final String leftKey;
    final String rightKey;
    final StorageType type;

    public BinauralStorageKeyPair(String leftKey, String rightKey, StorageType type) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        this.type = type;
    }

    public String getLeftKey() {
        return leftKey;
    }

    public String getRightKey() {
        return rightKey;
    }

    public StorageType getType() {
        return type;
    }
}
