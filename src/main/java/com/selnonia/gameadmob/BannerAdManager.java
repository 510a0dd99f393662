/*
 * Singleton that loads a standard-size banner into a caller's container and reports each ad event
 * to analytics and AdEventTracker. Each loadBanner call creates a new AdView, adds it to the
 * container and starts the request. On failure the view is removed and retryLoadBanner schedules a
 * fresh loadBanner after a growing delay, giving up after three retries. The retry counter is one
 * field on the singleton, shared by every banner load, and any successful load resets it.
 */
package com.selnonia.gameadmob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import callback.AdCallback;
import com.selnonia.debuglog.DebugLog;
import com.selnonia.firebase.AnalyticsLogger;
import com.selnonia.pingback.AdEventTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class BannerAdManager {
    private static final String TAG = "FirebaseManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile BannerAdManager instance;
    private int retryCount =0 ;
    private BannerAdManager() {

    }

    /**
     * Lets the anonymous listener reach logBannerEvent; each event is logged plain, again with a
     * banner_ prefix, and tracked once.
     */
    static void reportBannerEvent(BannerAdManager context,Context activity,String key){
        context.logBannerEvent(activity,key);
    }
    private void logBannerEvent(Context activity,String key){
        AnalyticsLogger.logAdEvent(activity,key);
        AnalyticsLogger.logAdEvent(activity,"banner_" + key);
        AdEventTracker.getInstance().trackEvent(activity, "admob","banner",key);
    }

    public static BannerAdManager getInstance(){
        if(instance == null){
            synchronized (BannerAdManager.class){
                if(instance == null){
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    private void retryLoadBanner(final Activity activity , final String adunitId, final LinearLayout adContainerView, final AdCallback callback){
        // Delays are 10, 20 and 30 seconds; the failure after the third retry reports
        // onAdFailedToLoad once and schedules nothing more.
        if(retryCount < 3){
            retryCount ++;
            DebugLog.log(TAG,"BannerAdManager:retry time to load ad:" + retryCount + " times after " + retryCount*10 + " s");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadBanner(activity,adunitId,adContainerView,callback);
                }
            },10000*retryCount);
        }else{
            Log.d(TAG,"BannerAdManager:max retry time to load ad,stop retry!");
            reportBannerEvent(BannerAdManager.this,activity,"onAdFailedToLoad");
        }
    }
    public void loadBanner(final Activity activity , final String adunitId, final LinearLayout adContainerView, final AdCallback callback){
        // Each attempt gets a new view, so a retry starts from a fresh AdView rather than reusing
        // the failed one.
        final AdView adView = new com.google.android.gms.ads.AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adunitId);
        AdListener listener = new AdListener(){

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                reportBannerEvent(BannerAdManager.this,activity,"onAdClicked");
                if(callback != null){
                    callback.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                reportBannerEvent(BannerAdManager.this,activity,"onAdClosed");
                if(callback != null){
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if(loadAdError != null){
                    Log.i(TAG,"onAdFailedToLoad:" + loadAdError.toString());
                }
                // The caller hears about every failed attempt, including those that will be
                // retried, not only the final one.
                if(callback != null){
                    callback.onAdFailedToLoad();
                }
                // The failed view leaves the container before a retry adds a new one.
                adContainerView.removeView(adView);
                retryLoadBanner(activity,adunitId,adContainerView,callback);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                reportBannerEvent(BannerAdManager.this,activity,"onAdImpression");
                if(callback != null){
                    callback.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Any success resets the shared counter, so a later failure again gets three
                // retries.
                retryCount = 0;
                reportBannerEvent(BannerAdManager.this,activity,"onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                reportBannerEvent(BannerAdManager.this,activity,"onAdOpened");
            }
        };
        adView.setAdListener(listener);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Added before loading so the view is already in the layout when the ad arrives; a failed
        // load removes it again.
        adContainerView.addView(adView);
        // An exception thrown synchronously by loadAd is printed and swallowed; it triggers
        // neither a retry nor the callback.
        try{
            adView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
