/*
 * Base Application that shows an app open ad each time the whole process comes to the foreground,
 * if the subclass enables ads. It registers itself for activity callbacks to track the most
 * recently started activity, starts the Mobile Ads SDK, and observes the process lifecycle so that
 * ON_START triggers showAppOpenAd. The inner OpenAdManager holds at most one loaded ad and treats
 * it as stale after getTimeoutHours. It loads a replacement after each dismissal or failed show
 * and retries failed loads with growing delays. Every ad event is sent to analytics twice, plain
 * and with an open_ prefix, and once to AdEventTracker.
 */
package com.selnonia.gameadmob;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.selnonia.debuglog.DebugLog;
import com.selnonia.firebase.AnalyticsLogger;
import com.selnonia.pingback.AdEventTracker;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

public abstract class AppOpenApplication extends Application implements Application.ActivityLifecycleCallbacks,
        LifecycleObserver {
    private static final String TAG = "FirebaseManager";
    private OpenAdManager openAdManager;
    /**
     * The activity an ad will be shown over; it is updated on each activity start except while an
     * ad is showing, so activities started during presentation do not replace it.
     */
    private Activity currentActivity;
    public interface AdNotReadyCallback{
        void onAdNotReady();
    }
    public abstract boolean isAdEnabled();
    public void showAppOpenAd(){
        if(openAdManager == null){
            return;
        }
        // The callback passed here does nothing, so a missing ad only starts a load for the next
        // foreground event.
        openAdManager.showAdIfAvailable(currentActivity, new AdNotReadyCallback() {
            @Override
            public void onAdNotReady() {

            }
        });
    }
    /** ID for App open Ad. */
    public abstract String getAdUnitId();
    public abstract long getTimeoutHours();

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Log.i(TAG,"onActivityCreated:" + activity.getComponentName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.i(TAG,"onActivityStarted："+activity.getComponentName());
        // Activities start only after Application.onCreate returns, so openAdManager already
        // exists here.
        if (!openAdManager.isShowing) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so that activity starts are seen from the very first activity.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });
        // The process-wide ON_START fires when the first activity becomes visible, not on each
        // activity switch, so ads show on entering the app rather than between screens.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        openAdManager = new OpenAdManager();
    }

    /** LifecycleObserver method that shows the app open ad when the app moves to foreground. */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // isAdEnabled is queried on every foreground event, so its answer can change between
        // events.
        if(isAdEnabled()){
            showAppOpenAd();
        }
    }

    /** Inner class that loads and shows app open ads. */
    class OpenAdManager {
        private AppOpenAd ad = null;
        private boolean isLoading = false;
        public boolean isShowing = false;
        private long loadTime = 0;
        private static final String TAG = "FirebaseManager";
        /**
         * Counts consecutive failed loads; a successful load resets it to zero.
         */
        private int retryCount =0 ;

        /** Constructor. */
        public OpenAdManager() {}

        private void retryLoad(final Context context){
            // Up to three retries, after 10, 20 and 30 seconds; the fourth consecutive failure
            // reports onAdFailedToLoad and stops.
            if(retryCount < 3){
                retryCount ++;
                DebugLog.log(TAG,"OpenAdManager:retry time to load ad:" + retryCount + " times after " + retryCount*10 + " s");
                // new Handler() binds to the calling thread's looper, so the delayed load runs on
                // the thread that received the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(context);
                    }
                },10000*retryCount);
            }else{
                Log.d(TAG,"OpenAdManager:max retry time to load ad,stop retry!");
                reportAdEvent(AppOpenApplication.this,context,"onAdFailedToLoad",false);
            }
        }
        /**
         * Check if ad was loaded less than n hours ago.
         */
        private boolean isWithinTimeLimit() {
            // With getTimeoutHours of 4 the limit is 14,400,000 ms, so an ad loaded 5 hours ago
            // (18,000,000 ms) is no longer within the limit.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            // Logs the hours left before the ad expires, a negative number once it has.
            Log.i(TAG,"timepassed:"+ (getTimeoutHours() * 3600000 - dateDifference) * 1.0/3600000);
            return dateDifference < (getTimeoutHours() * 3600000);
        }

        /** Check if ad exists and is ready to be shown. */
        public boolean isAdAvailable() {
            boolean isAdReady = ad != null;
            boolean isTimeReady = isWithinTimeLimit();
            Log.i(TAG,"isAdReady:"+isAdReady+",isTimeReady:"+isTimeReady);
            return isAdReady && isTimeReady;
        }

        /** Load an ad. */
        public void loadAd(final Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();


            AppOpenAd.load(
                    context, getAdUnitId(), request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd appOpenAd) {
                            reportAdEvent(AppOpenApplication.this,context,"onAdLoaded",false);
                            ad = appOpenAd;
                            isLoading = false;
                            retryCount = 0;
                            // Stamps the time from which isWithinTimeLimit measures the ad's age.
                            loadTime = (new Date()).getTime();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG,"open ad onAdFailedToLoad:" + loadAdError.getMessage());
                            isLoading = false;
                            // isLoading is cleared first so the delayed retry is not rejected by
                            // the guard at the top of loadAd.
                            retryLoad(context);
                        }
                    });
        }

        /**
         * Show the ad if one isn't already showing.
         */
        public void showAdIfAvailable(@NonNull final Activity activity, @NonNull final AdNotReadyCallback adNotReadyCallback) {
            Log.i(TAG,"showAdIfAvailable");
            // If the app open ad is already showing, do not show the ad again.
            if (isShowing) {
                Log.d(TAG, "The app open ad is already showing.");
                return;
            }
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Log.d(TAG, "The app open ad is not ready yet.");
                adNotReadyCallback.onAdNotReady();
                loadAd(activity);
                return;
            }
            ad.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            reportAdEvent(AppOpenApplication.this,activity,"onAdDismissedFullScreenContent",false);
                            // Set the reference to null so isAdAvailable() returns false.
                            ad = null;
                            // Clearing isShowing lets onActivityStarted track activities again and
                            // lets the next foreground event show an ad.
                            isShowing = false;
                            adNotReadyCallback.onAdNotReady();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            reportAdEvent(AppOpenApplication.this,activity,"onAdFailedToShowFullScreenContent",false);
                            // A failed show is handled like a dismissal: the ad is discarded and a
                            // fresh one is loaded.
                            ad = null;
                            isShowing = false;
                            adNotReadyCallback.onAdNotReady();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            reportAdEvent(AppOpenApplication.this,activity,"onAdShowedFullScreenContent",false);
                        }

                        @Override
                        public void onAdImpression() {
                            super.onAdImpression();
                            reportAdEvent(AppOpenApplication.this,activity,"onAdImpression",false);
                        }

                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            reportAdEvent(AppOpenApplication.this,activity,"onAdClicked",false);
                        }
                    });
            // Set before show so that a foreground event during presentation returns early at the
            // isShowing check.
            isShowing = true;
            ad.show(activity);
        }
    }
    /**
     * Routes an event through the given application's logAdEvent, using activityOrApp as the
     * logging context.
     */
    static void reportAdEvent(AppOpenApplication context,Context activityOrApp,String key,boolean isInterstitial){
        context.logAdEvent(activityOrApp,key,isInterstitial);
    }
    private void logAdEvent(Context activityOrApp,String key,boolean isInterstitial){
        AnalyticsLogger.logAdEvent(activityOrApp,key);
        // For key onAdClicked this logs onAdClicked, then open_onAdClicked, then tracks
        // admob/open/onAdClicked.
        AnalyticsLogger.logAdEvent(activityOrApp,"open_" + key);
        AdEventTracker.getInstance().trackEvent(activityOrApp, "admob","open",key);
    }
}
