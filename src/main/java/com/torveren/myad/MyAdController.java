/*
 * Wraps the Qihu ad SDK for two formats: a banner placed in a layout the caller supplies, and a
 * full-screen interstitial. Both create the ad through Qhad and then attach a listener that logs
 * every lifecycle event. The listener forwards only renders and clicks to the caller's AdCallBack,
 * as Qihu show and click events. When the callback is null, the events are only logged.
 */
package com.torveren.myad;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.qhad.ads.sdk.adcore.Qhad;
import com.qhad.ads.sdk.interfaces.IQhAdEventListener;
import com.qhad.ads.sdk.interfaces.IQhBannerAd;
import com.qhad.ads.sdk.interfaces.IQhInterstitialAd;

public class MyAdController {
    public static final String TAG = "MyAdController";
    /**
     * Ad-unit IDs passed to Qhad for the interstitial and the banner.
     */
    public static final String CP_ID = "YOUR_QIHU_AD_ID";
    public static final String BANNER_ID = "YOUR_QIHU_AD_ID";
    /**
     * Passed as the test-mode argument to Qhad for both formats.
     */
    public static final boolean isTest = false;

    /**
     * Returns the Qihu channel on every call; EldanoInitialize.initChannel reads the manifest
     * instead.
     */
    public static String initChannel() {
        return ADParam.CHANNEL_QIHU;
    }

    public static void initBanner(final Activity mActivity, LinearLayout layout,
            final AdCallBack callback) {
        // 创建一个广告实例，指定广告ID
        IQhBannerAd bannerad = Qhad.showBanner(layout, mActivity, BANNER_ID, isTest);
        // 设置广告监听器
        bannerad.setAdEventListener(new IQhAdEventListener() {
            @Override
            public void onAdviewRendered() {
                // A show is counted when the ad view renders, not when the ad loads, so an ad that
                // loads but never draws is not reported.
                if (callback != null) {
                    callback.onQihuAdShow();
                }
                Log.i(TAG, "onAdviewRendered");
            }

            // 广告加载失败的回调
            @Override
            public void onAdviewGotAdFail() {
                // Load failures are only logged, and the caller gets no callback and no statistics
                // event.
                Log.i(TAG, "onAdviewGotAdFail");
            }

            // 广告加载成功的回调
            @Override
            public void onAdviewGotAdSucceed() {
                Log.i(TAG, "onAdviewGotAdSucceed");
            }

            // 用户点击广告的回调
            @Override
            public void onAdviewClicked() {
                // A click reaches the caller only when a callback was supplied; either way it is
                // logged.
                if (callback != null) {
                    callback.onQihuAdClick();
                }
                Log.i(TAG, "onAdviewClicked");
            }

            // 广告界面被关闭时的回调
            @Override
            public void onAdviewClosed() {
                Log.i(TAG, "onAdviewClosed");
            }

            // 广告view被销毁时的回调
            @Override
            public void onAdviewDestroyed() {
                Log.i(TAG, "onAdviewDestroyed");
            }

            @Override
            public void onAdviewDismissedLandpage() {
                Log.i(TAG, "onAdviewDismissedLandpage");
            }

            @Override
            public void onAdviewIntoLandpage() {
                Log.i(TAG, "onAdviewIntoLandpage");
            }
        });
    }

    /*
     * 广告画面cp
     */
    public static void initCP(final Activity mActivity, final AdCallBack callback) {
        // 创建插屏对象
        IQhInterstitialAd interstitialAd = Qhad.showInterstitial(mActivity, CP_ID, isTest);
        // 设置广告监听器
        interstitialAd.setAdEventListener(new IQhAdEventListener() {
            @Override
            public void onAdviewRendered() {
                // Works the same way as the banner listener: a render counts as a show for the
                // interstitial too.
                if (callback != null) {
                    callback.onQihuAdShow();
                }
                Log.i(TAG, "onAdviewRendered");
            }

            // 广告加载失败的回调
            @Override
            public void onAdviewGotAdFail() {
                // As with the banner, a failed interstitial load is only logged and sends no
                // callback to the caller.
                Log.i(TAG, "onAdviewGotAdFail");
            }

            // 广告加载成功的回调
            @Override
            public void onAdviewGotAdSucceed() {
                Log.i(TAG, "onAdviewGotAdSucceed");
            }

            // 用户点击广告的回调
            @Override
            public void onAdviewClicked() {
                // Interstitial clicks go to the same Qihu click callback as banner clicks, so the
                // statistics do not tell the two formats apart.
                if (callback != null) {
                    callback.onQihuAdClick();
                }
                Log.i(TAG, "onAdviewClicked");
            }

            // 广告界面被关闭时的回调
            @Override
            public void onAdviewClosed() {
                Log.i(TAG, "onAdviewClosed");
            }

            // 广告view被销毁时的回调
            @Override
            public void onAdviewDestroyed() {
                Log.i(TAG, "onAdviewDestroyed");
            }

            @Override
            public void onAdviewDismissedLandpage() {
                Log.i(TAG, "onAdviewDismissedLandpage");
            }

            @Override
            public void onAdviewIntoLandpage() {
                Log.i(TAG, "onAdviewIntoLandpage");
            }
        });
    }

}
