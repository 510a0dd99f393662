/*
 * Passes messages to Log.d only after setDebug(true); until then every log call is dropped.
 */
package com.torveren.recom.helper;

import android.util.Log;

/**
 * The recom library's log; quiet until debugging is switched on.
 */
public class LogUtil {
	private static boolean debug = false;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
