/*
 * Wraps one lazily created FirebaseRemoteConfig instance. fetchAndActivate pulls and applies
 * values asynchronously and reports the outcome as an analytics event, while
 * getConfigValueOrDefault reads the currently active string and falls back to a caller default
 * when it is empty. Either entry point builds the instance on first use, so no call order is
 * required, though values read before a fetch completes come from whatever is already active.
 */
package com.selnonia.firebase;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selnonia.debuglog.DebugLog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigManager {
    private static final String TAG = "FirebaseManager";
    private static FirebaseRemoteConfig remoteConfig ;
    /**
     * One hour: the settings ask the library not to fetch from the server more often than this,
     * serving cached values in between.
     */
    private static final long FETCH_INTERVAL_SECONDS = 3600L;

    private static void initRemoteConfig(){
        FirebaseRemoteConfigSettings settings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(FETCH_INTERVAL_SECONDS)
                        .build();
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(settings);
    }
    public static void fetchAndActivate(final Activity activity) {

        if(remoteConfig == null){
            initRemoteConfig();
        }

        // The listener is bound to the activity, so it is removed if the activity stops before the
        // task completes and no outcome event is logged.
        remoteConfig.fetchAndActivate().addOnCompleteListener(
                activity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            // True only when newly fetched values were activated; false means the
                            // fetch brought nothing newer to apply.
                            if (updated) {
                                AnalyticsLogger.logEvent(activity,"remote_config_success");
                                DebugLog.log(TAG, "Fetch and activate succeeded");
                            } else {
                                AnalyticsLogger.logEvent(activity,"remote_config_not_updated");
                                DebugLog.log(TAG, "Fetch not updated");
                            }
                        } else {
                            AnalyticsLogger.logEvent(activity,"remote_config_failed");
                            DebugLog.log(TAG, "Fetch failed");
                        }
                     }
                });
    }

    public static String getConfigValue(String key){
        if(remoteConfig == null){
            initRemoteConfig();
        }
        return remoteConfig.getString(key);
    }

    public static String getConfigValueOrDefault(String key,String defValue){
        String valueRemote = getConfigValue(key);
        // An empty string covers both a missing key and a key set to empty, so either case yields
        // defValue.
        if(TextUtils.isEmpty(valueRemote)){
            DebugLog.log(TAG,"get " + key + " def value:" + defValue);
            return defValue;
        }else{
            DebugLog.log(TAG,"get " + key + " value online:" + valueRemote);
            return valueRemote;
        }
    }
}
