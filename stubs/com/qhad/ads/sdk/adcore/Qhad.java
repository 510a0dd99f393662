/*
 * Each ad call only logs, and the failure is posted to the main looper, so the listener hears it
 * after setAdEventListener returns.
 */
package com.qhad.ads.sdk.adcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.LinearLayout;

import com.qhad.ads.sdk.interfaces.IQhAdEventListener;
import com.qhad.ads.sdk.interfaces.IQhBannerAd;
import com.qhad.ads.sdk.interfaces.IQhInterstitialAd;

/**
 * Stand-in for the Qihu ad SDK, whose ad service can't be had here: no ad is ever available, and
 * a listener set on an ad hears onAdviewGotAdFail on the main thread.
 */
public class Qhad {
    private static final String TAG = "Qhad";

    public static IQhBannerAd showBanner(LinearLayout layout, Activity activity, String adId, boolean isTest) {
        Log.i(TAG, "banner " + adId + ": no ad");
        return new NoAd();
    }

    public static IQhInterstitialAd showInterstitial(Activity activity, String adId, boolean isTest) {
        Log.i(TAG, "interstitial " + adId + ": no ad");
        return new NoAd();
    }

    private static class NoAd implements IQhBannerAd, IQhInterstitialAd {
        @Override
        public void setAdEventListener(final IQhAdEventListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdviewGotAdFail();
                }
            });
        }
    }
}
