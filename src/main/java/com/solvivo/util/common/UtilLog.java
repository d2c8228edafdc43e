/*
 * Wraps android.util.Log so that a null message goes through String.valueOf and is logged as the
 * text null rather than passed on as null.
 */
package com.solvivo.util.common;

import android.util.Log;

/**
 * The app's log, over android.util.Log, taking a null message; it also holds the backend's host.
 */
public class UtilLog {
	/** The backend's host name, without scheme or trailing slash. */
	public static final String HOST_HTTP = "app.listing.example";

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
