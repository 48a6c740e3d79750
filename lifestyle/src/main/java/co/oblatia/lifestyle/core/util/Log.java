/*
 * Static front for android.util.Log. Verbose and debug output depend on the debugMode flag; info,
 * warning and error output always pass.
 */
package co.oblatia.lifestyle.core.util;

/**
 * The app's log: hands each message on to android.util.Log. Outside debug mode the verbose and
 * debug messages are dropped.
 */
public final class Log {
	/**
	 * Starts true, so debug output is on until setDebugMode(false) is called.
	 */
	private static boolean debugMode = true;

	private Log() {
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void v(String tag, String msg) {
		// String.valueOf turns a null message into "null" before it is handed on.
		if (debugMode) android.util.Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (debugMode) android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg, Throwable tr) {
		if (debugMode) android.util.Log.d(tag, String.valueOf(msg), tr);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg, Throwable tr) {
		android.util.Log.w(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		android.util.Log.e(tag, String.valueOf(msg), tr);
	}

	public static String getStackTraceString(Throwable tr) {
		return android.util.Log.getStackTraceString(tr);
	}
}
