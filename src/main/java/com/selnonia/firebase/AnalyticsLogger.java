/*
 * Sends named events to Firebase Analytics through one lazily created, shared FirebaseAnalytics
 * instance. Each public method ignores a null context, creates the instance from that context on
 * first use, then logs. The three methods that build their own bundle store a single string entry
 * whose key and value are the same text, while logEventWithBundle forwards the caller's bundle as
 * given.
 */
package com.selnonia.firebase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.selnonia.debuglog.DebugLog;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    public static final String TAG = "FirebaseManager";
    /**
     * Null until the first call with a non-null context; every logging method checks it before
     * use.
     */
    private static FirebaseAnalytics analytics ;

    public static void logAdEvent(Context context, String adEvent){
        if(context == null){
            return;
        }
        if(analytics == null){
            initAnalytics(context);
        }

        Bundle params = new Bundle();
        // For adEvent "onAdLoaded" the bundle holds onAdLoaded=onAdLoaded, and the event is also
        // named onAdLoaded.
        params.putString(adEvent, adEvent);
        analytics.logEvent(adEvent, params);
        Log.i(TAG,"firebase adEvent:" + adEvent);

    }
    @SuppressLint("MissingPermission")
    private static void initAnalytics(Context context){
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void logEvent(Context context, String event){
        if(context == null){
            return;
        }
        if(analytics == null){
            initAnalytics(context);
        }

        Bundle params = new Bundle();
        params.putString(event, event);
        analytics.logEvent(event, params);
        DebugLog.log(TAG,"firebase on event:" + event);

    }

    public static void logEventWithBundle(Context context, String event, Bundle params){
        if(context == null){
            return;
        }
        if(analytics == null){
            initAnalytics(context);
        }
        analytics.logEvent(event, params);
        DebugLog.log(TAG,"firebase on event,key:" + event + ",bundle:" , params);
    }

    public static void logEventWithValue(Context context, String key,String value){
        if(context == null){
            return;
        }
        if(analytics == null){
            initAnalytics(context);
        }
        Bundle params = new Bundle();
        // The parameter is keyed by value, not by key, so key "level" with value "3" logs event
        // level carrying 3=3.
        params.putString(value, value);
        analytics.logEvent(key, params);
        DebugLog.log(TAG,"firebase on event,key:" + key + ",value:" + value);
    }

}
