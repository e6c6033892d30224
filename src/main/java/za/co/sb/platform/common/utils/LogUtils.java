/*
 * Static helpers that join any number of values into one message and pass it to a Logger at info,
 * debug, warning or error level, with or without a Throwable. Each method checks the level first,
 * so toString runs only when the message will be written.
 */
package za.co.sb.platform.common.utils;

import com.clear2pay.bph.logging.Logger;

public class LogUtils {
    /**
     * Returning early skips building the string when info logging is off.
     */
    public static void logInfo(Logger logger, Object... values) {
        if (!logger.isInfoEnabled()) {
            return;
        }
        logger.info(toString(values));
    }

    /**
     * A call whose first value after the logger is a Throwable resolves to this overload, so the
     * exception is passed to the logger rather than joined into the text.
     */
    public static void logInfo(Logger logger, Throwable ex, Object... values) {
        if (!logger.isInfoEnabled()) {
            return;
        }
        logger.info(toString(values), ex);
    }

    public static void logDebug(Logger logger, Object... values) {
        if (!logger.isDebugEnabled()) {
            return;
        }
        logger.debug(toString(values));
    }

    public static void logDebug(Logger logger, Throwable ex, Object... values) {
        if (!logger.isDebugEnabled()) {
            return;
        }
        logger.debug(toString(values), ex);
    }

    public static void logWarning(Logger logger, Object... values) {
        if (!logger.isWarnEnabled()) {
            return;
        }
        logger.warn(toString(values));
    }

    public static void logWarning(Logger logger, Throwable ex, Object... values) {
        if (!logger.isWarnEnabled()) {
            return;
        }
        logger.warn(toString(values), ex);
    }

    public static void logError(Logger logger, Object... values) {
        if (!logger.isErrorEnabled()) {
            return;
        }
        logger.error(toString(values));
    }

    public static void logError(Logger logger, Throwable exception, Object... values) {
        if (!logger.isErrorEnabled()) {
            return;
        }
        logger.error(toString(values), exception);
    }

    /**
     * Values are appended with no separator, so toString("id=", 42) gives "id=42"; a null element
     * becomes "null", and no values give an empty string.
     */
    public static String toString(Object... values) {
        StringBuilder builder = new StringBuilder();
        for (Object value : values) {
            builder.append(value);
        }
        return builder.toString();
    }
}
