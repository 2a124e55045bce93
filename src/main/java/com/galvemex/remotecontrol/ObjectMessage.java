/*
 * Pairs a device object id with the ArrayContext range it covers and its serialized bytes;
 * ReadObjectsResponse lists and ObjectNotifierObserver.onObjectChanged both deliver objects in
 * this form.
 */
package com.galvemex.remotecontrol;

/** One device object with its serialized content. */
public final class ObjectMessage {
    final int objectId;
    final ArrayContext context;
    final byte[] serializedObjectPayload;

    public ObjectMessage(int objectId, ArrayContext context, byte[] serializedObjectPayload) {
        this.objectId = objectId;
        this.context = context;
        this.serializedObjectPayload = serializedObjectPayload;
    }

    public int getObjectId() {
        return objectId;
    }

    public ArrayContext getContext() {
        return context;
    }

    public byte[] getSerializedObjectPayload() {
        return serializedObjectPayload;
    }
}
