package com.galvemex.remotecontrol;

/** Content of a device file, or the failure that prevented reading it. */
public final class FileReadResult {
    final byte[] data;
    final CommunicationFailure communicationFailure;

    public FileReadResult(byte[] data, CommunicationFailure communicationFailure) {
        this.data = data;
        this.communicationFailure = communicationFailure;
    }

    public byte[] getData() {
        return data;
    }

    public CommunicationFailure getCommunicationFailure() {
        return communicationFailure;
    }
}
