/*
 * Carries one slice of a device file with its start and length, or a CommunicationFailure in place
 * of the data.
 */
package com.galvemex.remotecontrol;

/** Part of a device file, or the failure that prevented reading it. */
public final class FilePartialReadResult {
    /**
     * Stored and returned as the same array reference, so a change made by the receiver shows to
     * every holder of this result.
     */
    final byte[] data;
    final int start;
    final int length;
    final CommunicationFailure communicationFailure;

    public FilePartialReadResult(byte[] data, int start, int length, CommunicationFailure communicationFailure) {
        this.data = data;
        this.start = start;
        this.length = length;
        this.communicationFailure = communicationFailure;
    }

    public byte[] getData() {
        return data;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    public CommunicationFailure getCommunicationFailure() {
        return communicationFailure;
    }
}
