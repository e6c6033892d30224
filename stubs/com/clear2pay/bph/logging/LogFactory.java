/*
 * Stand-in for the vendor's logging API (com.clear2pay.bph.logging), which cannot be had here.
 * Only the members this library calls; it writes through java.util.logging.
 */
package com.clear2pay.bph.logging;

/**
 * Hands out the loggers of the vendor's logging API.
 */
public final class LogFactory {

	private LogFactory() {
	}

	/**
	 * Returns the logger named after a class; never throws.
	 *
	 * @param clazz the class that logs
	 * @return its logger
	 */
	public static Logger getInstance(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
