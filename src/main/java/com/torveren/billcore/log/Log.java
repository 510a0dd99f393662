/*
 * Forwards info-level messages to the Android log under the given tag.
 */
package com.torveren.billcore.log;

/**
 * billcore's log entry point; writes to the Android log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
