/*
 * Passes each message to the Android log at debug level, under the caller's tag.
 */
package com.selnonia.debuglog;

import android.util.Log;

/**
 * Debug log lines of the game code.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
