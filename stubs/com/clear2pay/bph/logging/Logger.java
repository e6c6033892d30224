/*
 * Stand-in for the vendor's logging API (com.clear2pay.bph.logging), which cannot be had here.
 * Only the members this library calls; it writes through java.util.logging.
 */
package com.clear2pay.bph.logging;

import java.util.logging.Level;

/**
 * Logger of the vendor's logging API, written on a <code>java.util.logging.Logger</code> of the same name.
 */
public class Logger {

	private final java.util.logging.Logger delegate;

	Logger(String name) {
		delegate = java.util.logging.Logger.getLogger(name);
	}

	public boolean isInfoEnabled() {
		return delegate.isLoggable(Level.INFO);
	}

	public boolean isDebugEnabled() {
		return delegate.isLoggable(Level.FINE);
	}

	public boolean isWarnEnabled() {
		return delegate.isLoggable(Level.WARNING);
	}

	public boolean isErrorEnabled() {
		return delegate.isLoggable(Level.SEVERE);
	}

	public void info(Object msg) {
		info(msg, null);
	}

	public void info(Object msg, Throwable t) {
		delegate.log(Level.INFO, String.valueOf(msg), t);
	}

	public void debug(Object msg) {
		debug(msg, null);
	}

	public void debug(Object msg, Throwable t) {
		delegate.log(Level.FINE, String.valueOf(msg), t);
	}

	public void warn(Object msg) {
		warn(msg, null);
	}

	public void warn(Object msg, Throwable t) {
		delegate.log(Level.WARNING, String.valueOf(msg), t);
	}

	public void error(Object msg) {
		error(msg, null);
	}

	public void error(Object msg, Throwable t) {
		delegate.log(Level.SEVERE, String.valueOf(msg), t);
	}
}
