/*
 * Returns the ObjectMessage list read from a device together with a CommunicationFailure. Both are
 * stored unchecked, so a response may hold objects and a failure at once, and callers test each.
 */
package com.galvemex.remotecontrol;

/** Objects read from a device and the failure, if any. */
public final class ReadObjectsResponse {
    final java.util.ArrayList<ObjectMessage> objects;
    final CommunicationFailure communicationFailure;

    public ReadObjectsResponse(java.util.ArrayList<ObjectMessage> objects, CommunicationFailure communicationFailure) {
        this.objects = objects;
        this.communicationFailure = communicationFailure;
    }

    public java.util.ArrayList<ObjectMessage> getObjects() {
        return objects;
    }

    public CommunicationFailure getCommunicationFailure() {
        return communicationFailure;
    }
}
