// Stand-in for Google Analytics v3 (not served): the log level of the analytics log.
package com.google.analytics.tracking.android;

/**
 * This class only keeps a level; the library's Logger also has methods that write messages.
 */
public class Logger {
	public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

	private LogLevel logLevel = LogLevel.WARNING;

	public void setLogLevel(LogLevel level) {
		logLevel = level;
	}

	public LogLevel getLogLevel() {
		return logLevel;
	}
}
