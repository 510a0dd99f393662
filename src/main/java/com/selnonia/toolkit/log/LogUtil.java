/*
 * Passes each message to the Android log at debug level, under the caller's tag.
 */
package com.selnonia.toolkit.log;

import android.util.Log;

/**
 * Debug log lines of the toolkit's screens.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
