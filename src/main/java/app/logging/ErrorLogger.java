/*
 * Static wrappers that pass messages and throwables to Timber. log(String), logMessage and debug
 * write at debug level and the other methods at error level; debug forwards its arguments for
 * formatting. The private constructor prevents instances.
 */
package app.logging;

import timber.log.Timber;

/** The app's log, written through Timber. */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void log(Throwable error) {
        Timber.e(error);
    }

    public static void log(Throwable error, String message) {
        Timber.e(error, message);
    }

    public static void logMessage(String message) {
        Timber.d(message);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }
}
