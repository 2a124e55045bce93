package com.galvemex.remotesupport.common.utils;

import android.util.Log;

/**
 * Writes to the installed logging facility, or to android.util.Log while none is installed. Model
 * and Manager each hold one, so the two layers can log to different places.
 */
class LogWriter implements LoggingFacility {
    private volatile LoggingFacility loggingFacility;

    void setLoggingFacility(LoggingFacility loggingFacility) {
        this.loggingFacility = loggingFacility;
    }

    @Override
    public void i(String source, String message) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.i(source, message); else Log.i(source, message);
    }

    @Override
    public void i(String source, String message, Throwable throwable) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.i(source, message, throwable); else Log.i(source, message, throwable);
    }

    @Override
    public void w(String source, String message) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.w(source, message); else Log.w(source, message);
    }

    @Override
    public void e(String source, String message) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.e(source, message); else Log.e(source, message);
    }

    @Override
    public void e(String source, String message, Throwable throwable) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.e(source, message, throwable); else Log.e(source, message, throwable);
    }

    @Override
    public void d(String source, String message) {
        LoggingFacility facility = loggingFacility;
        if (facility != null) facility.d(source, message); else Log.d(source, message);
    }

    /**
     * Tokens and payloads are never written out: only whether a value is present and its type.
     */
    static String getPlaceholder(Object value) {
        return value == null ? "null" : "<" + value.getClass().getSimpleName() + ">";
    }
}
