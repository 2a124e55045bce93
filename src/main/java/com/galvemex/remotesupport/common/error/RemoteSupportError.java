package com.galvemex.remotesupport.common.error;

/**
 * Error passed between the remote support managers and models.
 */
public class RemoteSupportError extends Exception {

    public RemoteSupportError(String message) {
        super(message);
    }

    public RemoteSupportError(Throwable cause) {
        super(cause);
    }

    public RemoteSupportError(String message, Throwable cause) {
        super(message, cause);
    }
}
