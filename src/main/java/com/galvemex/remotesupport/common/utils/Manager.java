/*
 * Routes the managers' log calls through one static LogWriter held by the nested Log class, and
 * setLoggingFacility can point it at a LoggingFacility at any time. Stack traces are formatted
 * with Android's Log utility.
 */
package com.galvemex.remotesupport.common.utils;

/**
 * Logging of the remote support managers.
 */
public final class Manager {

    private Manager() {
    }

    public static final class Log {
        /**
         * This is a separate instance from the models' writer, so managers and models can each be
         * given their own facility.
         */
        private static final LogWriter writer = new LogWriter();

        private Log() {
        }

        public static void setLoggingFacility(LoggingFacility loggingFacility) {
            writer.setLoggingFacility(loggingFacility);
        }

        public static void i(String tag, String message) {
            writer.i(tag, message);
        }

        public static void w(String tag, String message) {
            writer.w(tag, message);
        }

        public static void e(String tag, String message) {
            writer.e(tag, message);
        }

        public static void e(String tag, String message, Throwable throwable) {
            writer.e(tag, message, throwable);
        }

        public static void d(String tag, String message) {
            writer.d(tag, message);
        }

        public static String getPlaceholder(Object value) {
            return LogWriter.getPlaceholder(value);
        }

        public static String getStackTraceString(Throwable throwable) {
            return android.util.Log.getStackTraceString(throwable);
        }
    }
}
