package com.galvemex.remotesupport.common.utils;

/**
 * Receives the log lines of the remote support models or managers.
 */
public interface LoggingFacility {
    void i(String source, String message);

    void i(String source, String message, Throwable throwable);

    void w(String source, String message);

    void e(String source, String message);

    void e(String source, String message, Throwable throwable);

    void d(String source, String message);
}
