/*
 * Nothing here is sent anywhere, and getConfigParams is the only method that returns data.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK, which can't be had here: sessions and events go to the
 * log, and online parameters are read from the "umeng_online_config" preferences, which no server
 * fills, so they are empty unless something writes them there.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final String ONLINE_CONFIG = "umeng_online_config";

    public static void onResume(Context context) {
        Log.i(TAG, "session resumed: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session paused: " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " = " + label);
    }

    /** There is no online-config server to ask; the stored parameters stay as they are. */
    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "online config: no server");
    }

    /** The stored online parameter, or "" when there is none. */
    public static String getConfigParams(Context context, String key) {
        // A missing key and a stored empty string both give "", so callers can't tell them apart.
        return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
    }
}
