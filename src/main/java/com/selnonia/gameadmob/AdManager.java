/*
 * Singleton that starts the Google Mobile Ads SDK once and picks the ad unit ID for each format
 * before handing the load to a format-specific manager. setAdIds keeps the IDs in memory and also
 * persists them in shared preferences under admobCpId, admobRewardId and admobBannerId. When no
 * in-memory config exists, as after a process restart, the load methods read those stored values
 * instead. init must run before setAdIds, because setAdIds writes through the application context
 * that init stores. In test mode each load ignores the configured IDs and uses the matching TEST_
 * constant.
 */
package com.selnonia.gameadmob;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import callback.AdCallback;
import callback.RewardCallback;
import com.selnonia.debuglog.DebugLog;
import com.selnonia.iotoolkit.sp.SharedPrefsHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import config.AdConfig;

import java.util.Map;

public class AdManager{
    public static final String TAG = "FirebaseManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile AdManager instance;
    private Context appContext;
    /**
     * Set before the SDK call, so a second initMobileAds while initialization is still pending
     * does not start it again.
     */
    private boolean initialized = false;
    private boolean testMode = false;
    private AdConfig adConfig;
    public static final String TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";
    public static final String TEST_BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    public static final String TEST_REWARD_ID = "ca-app-pub-3940256099942544/5224354917";
    public static final String TEST_EXTRA_AD_ID = "ca-app-pub-3940256099942544/3419835294";

    private void initMobileAds(final Activity activity){
        if(!initialized){
            initialized = true;
            DebugLog.log(TAG,"mobile ads initialize");
            // Completion logs each adapter's description and latency when debug logging is
            // enabled; the load methods do not wait for it.
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    initialized = true;
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        if(DebugLog.isDebug()){
                            Log.d(TAG, String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                        }

                    }
                    DebugLog.info(TAG,"onInitializationComplete");
                }
            });
        }
    }


    public static AdManager getInstance(){
        if(instance == null){
            synchronized (AdManager.class){
                if(instance == null){
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }
    public void init(Activity context,boolean isDebug){
        DebugLog.log(TAG,"init admob sdk,isDebug:" + isDebug);
        this.testMode = isDebug;
        this.appContext = context.getApplicationContext();
        initMobileAds(context);
    }

    public void setAdIds(String cpId, String rewardId, String bannerId) {
        // Later loads prefer this in-memory config over the stored copies.
        adConfig = new AdConfig(cpId,rewardId,bannerId);
        SharedPrefsHelper.putString(appContext,"admobCpId",cpId);
        SharedPrefsHelper.putString(appContext,"admobRewardId",rewardId);
        SharedPrefsHelper.putString(appContext,"admobBannerId",bannerId);
    }

    public void loadBanner(Activity context,LinearLayout adContainerView, AdCallback callback){
        DebugLog.log(TAG,"load admob banner");
        initMobileAds(context);
        String bannerId;
        // Prefers the in-memory config; the stored value, defaulting to empty, covers a process
        // where setAdIds has not run.
        if(adConfig == null){
            bannerId = SharedPrefsHelper.getString(context, "admobBannerId","");
        }else{
            bannerId = adConfig.getBannerId();
        }
        // Test mode overrides whatever ID was found, so a test-mode load never requests the
        // configured unit.
        if(testMode){
            bannerId = TEST_BANNER_ID;
        }
        DebugLog.log(TAG,"bannerId:" + bannerId);
        // An empty ID stops here without calling the callback.
        if(TextUtils.isEmpty(bannerId)){
            DebugLog.error(TAG,"bannerId exception");
        }else{
            BannerAdManager.getInstance().loadBanner(context,bannerId,adContainerView,callback);
        }
    }
    public void loadInterstitial(Activity context,AdCallback callback,boolean isInterstitial){
        DebugLog.log(TAG,"load admob cp:" + isInterstitial);
        initMobileAds(context);
        String adId;
        if(adConfig == null){
            adId = SharedPrefsHelper.getString(context, "admobCpId","");
        }else{
            adId = adConfig.getCpId();
        }
        if(testMode){
            adId = TEST_INTERSTITIAL_ID;
        }
        DebugLog.log(TAG,"cpid:" + adId);
        if(TextUtils.isEmpty(adId)){
            DebugLog.error(TAG,"cpid exception");
        }else{
            InterstitialAdManager.getInstance().loadAd(context,adId,callback,isInterstitial);
        }

    }

    /**
     * The flag c is forwarded unchanged to RewardedAdManager.
     */
    public void loadRewardedAd(Activity context,final RewardCallback callback,boolean c){
        DebugLog.log(TAG,"load admob reward");
        initMobileAds(context);
        String adId;
        if(adConfig == null){
            adId = SharedPrefsHelper.getString(context, "admobRewardId","");
        }else{
            adId = adConfig.getRewardId();
        }
        if(testMode){
            adId = TEST_REWARD_ID;
        }
        DebugLog.log(TAG,"rewardId:" + adId);
        if(TextUtils.isEmpty(adId)){
            // Unlike the banner and interstitial paths, an empty reward ID is logged at normal
            // rather than error level, and the callback is not invoked.
            DebugLog.log(TAG,"rewardId exception");
        }else{
            RewardedAdManager.getInstance().loadAd(context,adId,callback,c);
        }

    }
}
