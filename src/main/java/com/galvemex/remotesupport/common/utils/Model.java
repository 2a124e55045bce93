/*
 * Gives the models a static logging front with its own LogWriter, separate from the managers'
 * writer, and setLoggingFacility chooses where its lines go. Placeholders come from the same
 * LogWriter helper.
 */
package com.galvemex.remotesupport.common.utils;

/**
 * Logging of the remote support models.
 */
public final class Model {

    private Model() {
    }

    public static final class Log {
        private static final LogWriter writer = new LogWriter();

        private Log() {
        }

        /**
         * Replaces the facility of this writer only; the managers' writer keeps its own.
         */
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

        public static void d(String tag, String message) {
            writer.d(tag, message);
        }

        public static String getPlaceholder(Object value) {
            return LogWriter.getPlaceholder(value);
        }
    }
}
