/*
 * One shared logger instance routes messages to android.util.Log under the Minuum tag, at warn,
 * debug or error level according to the method.
 */
package com.zenvibex.minuum.logging;

/**
 * The app's logger, writing to android.util.Log under one tag.
 */
public class Log {
	public static final Log logger = new Log();
	static final String TAG = "Minuum";

	public void log(String message, Throwable throwable) {
		android.util.Log.w(TAG, message, throwable);
	}
	public void debug(String message) {
		android.util.Log.d(TAG, message);
	}
	public void error(String message) {
		android.util.Log.e(TAG, message);
	}
	/**
	 * The exception's toString is the message, and the exception is passed again for its stack
	 * trace.
	 */
	public void logException(Exception e) {
		android.util.Log.e(TAG, e.toString(), e);
	}
}
