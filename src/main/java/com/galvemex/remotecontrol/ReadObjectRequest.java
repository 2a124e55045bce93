/*
 * Names one device object to read by its id and the ArrayContext range of elements wanted, the
 * same two keys an ObjectMessage carries back.
 */
package com.galvemex.remotecontrol;

/** Request to read one device object. */
public final class ReadObjectRequest {
    final int objectId;
    final ArrayContext context;

    public ReadObjectRequest(int objectId, ArrayContext context) {
        this.objectId = objectId;
        this.context = context;
    }

    public int getObjectId() {
        return objectId;
    }

    public ArrayContext getContext() {
        return context;
    }
}
