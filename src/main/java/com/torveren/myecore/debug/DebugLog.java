/*
 * Writes msg under tag at debug priority through android.util.Log.
 */
package com.torveren.myecore.debug;

import android.util.Log;

/**
 * Debug log lines of the recommended-app library.
 */
public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
