package com.galvemex.remotecontrol;

/** Failure of a file write; null when the write succeeded. */
public final class FileWriteResult {
    final CommunicationFailure communicationFailure;

    public FileWriteResult(CommunicationFailure communicationFailure) {
        this.communicationFailure = communicationFailure;
    }

    public CommunicationFailure getCommunicationFailure() {
        return communicationFailure;
    }
}
