/*
 * Static entry points that forward remote-config reads and fetches to RemoteConfigManager and
 * event logging to AnalyticsLogger, adding only one helper that builds a bundle.
 */
package com.selnonia.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class FirebaseFacade {
    public static final String TAG = "FirebaseManager";

    public static String getRemoteConfigValue(String key, String defValue){
        return RemoteConfigManager.getConfigValueOrDefault(key,defValue);
    }
    public static void fetchRemoteConfig(Activity activity, boolean debug){
        // Any exception thrown while starting the fetch is printed and swallowed, so callers never
        // see it.
        try {
            RemoteConfigManager.fetchAndActivate(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEvent(Context context, String key){
        AnalyticsLogger.logEvent(context,key);
    }
    public static void logEventWithBundle(Context context, String key, Bundle params){
        AnalyticsLogger.logEventWithBundle(context,key,params);
    }
    public static void logEventWithValue(Context context, String key, String value){
        AnalyticsLogger.logEventWithValue(context,key,value);
    }

    public static void logEventWithParam(Context context, String key, String param, String value){
        // Builds a one-entry bundle, so param "level" with value "3" logs event key carrying
        // level=3.
        Bundle params = new Bundle();
        params.putString(param, value);
        AnalyticsLogger.logEventWithBundle(context,key,params);
    }

}
