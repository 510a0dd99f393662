/*
 * Decides when an activity shows a promotion and which kind it shows. initApp registers the APK
 * broadcast receiver, resolves the recommend-list address from online parameters and starts the
 * update check; destroyApp unregisters the receiver, so the two calls go in pairs on the same
 * context. initHomePage and initGameOver both lead to getAd. getAd reads an online parameter keyed
 * by the manifest channel and shows either a Qihu interstitial through MyAdController or a
 * recommended-app dialog. The recommended-app list is fetched once and kept in a static field for
 * later calls.
 */
package com.torveren.eldano.myad;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.myad.AdCallBack;
import com.torveren.myad.MyAdController;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.debug.DebugLog;
import com.torveren.myecore.helper.ApkHelper;
import com.torveren.myecore.helper.JsonHelper;
import com.torveren.myecore.receiver.APKReceiver;
import com.torveren.myecore.request.RequestCenter;
import com.torveren.myecore.view.RecomAppController;
import com.torveren.umengcore.UmengOnlineConfig;
import com.torveren.umengcore.UmengStat;
import com.torveren.umengcore.UmengUpdate;

import java.util.ArrayList;
import java.util.Random;

public class EldanoInitialize {
    public static final String TAG = "EldanoInitialize";

    private static APKReceiver mApkReceiver = new APKReceiver();
    /**
     * Static cache shared by all callers; it stays null until the first response with content, and
     * later calls reuse it so they skip the network request.
     */
    private static ArrayList<RecomApp> recomAppList; // 推荐应用缓存

    public static void initApp(final Activity context) {
        registerApkReceiver(context);
        // Must run before any recommended-app request, since that request reads
        // EldanoConfig.recommend_url, which is set here.
        getRecomAppConfig(context);
        // update
        UmengUpdate.update(context);
    }

    public static void getRecomAppConfig(final Context context) {
        DebugLog.log(TAG, "getRecomAppConfig");
        UmengOnlineConfig.updateOnlineConfig(context);
        EldanoConfig.recommend_url = UmengOnlineConfig.getOnlineParams(context,
                EldanoConfig.key_recommend_url);
        // An empty or missing online value falls back to the built-in default, so recommend_url is
        // non-empty after this call.
        if (TextUtils.isEmpty(EldanoConfig.recommend_url)) {
            EldanoConfig.recommend_url = EldanoConfig.RECOMMEN_APP_URL;
        }
        DebugLog.log(TAG, "recommend_url = " + EldanoConfig.recommend_url);
    }

    public static void destroyApp(final Activity context) {
        unregisterApkReceiver(context);
    }

    /*
     * 在线参数开启时，在首页显示广告
     */
    public static void initHomePage(Activity mActivity) {
        String homepage = UmengOnlineConfig.getOnlineParams(mActivity, EldanoConfig.key_homepage);
        DebugLog.log(TAG, "homepage = " + homepage);
        // equals is case-sensitive, so any value other than exactly "on", including null or "ON",
        // leaves the home page without ads.
        if (!TextUtils.isEmpty(homepage) && homepage.equals(EldanoConfig.common_on)) {
            getAd(mActivity);
        }
    }

    /*
     * 对应于游戏结束，在失败成功页出现广告
     */
    public static void initGameOver(Activity mActivity) {
        getAd(mActivity);
    }

    /*
     * 主要负责加载广告
     */
    public static void getAd(Activity mActivity) {
        String channel = initChannel(mActivity);
        // The manifest channel name is used as the online-parameter key, so each distribution
        // channel can be configured on its own.
        String channelValue = UmengOnlineConfig.getOnlineParams(mActivity, channel);
        DebugLog.log(TAG, "channel = " + channel);
        DebugLog.log(TAG, "channelValue = " + channelValue);
        if (TextUtils.isEmpty(channelValue)) {
            DebugLog.log(TAG, "随机模式");
            // With no configured value, nextInt(100) gives 0..99, which holds 50 even and 50 odd
            // seeds. For example, seed 37 gives 37 % 2 = 1 and shows a recommended app, while seed
            // 42 gives 0 and shows the interstitial.
            int seed = new Random().nextInt(100);
            DebugLog.log(TAG, "seed = " + seed);
            switch (seed % 2) {
                case 0:
                    initCP(mActivity);
                    break;
                case 1:
                    initRecomAppList(mActivity);
                    break;
            }
        } else {
            DebugLog.log(TAG, "配置模式 = " + channelValue);
            // With a configured value, "ad" shows the interstitial, "app" shows a recommended app
            // and "off" shows nothing; any other value falls back to a recommended app.
            if (channelValue.equals(EldanoConfig.key_ad_type_ad)) {
                initCP(mActivity);
            } else if (channelValue.equals(EldanoConfig.key_ad_type_app)) {
                initRecomAppList(mActivity);
            } else if (channelValue.equals(EldanoConfig.key_ad_type_off)) {
                // 关闭时不显示任何内容
            } else {
                initRecomAppList(mActivity);
            }
        }
    }

    /**
     * Reads UMENG_CHANNEL from the manifest meta-data of the application. Any exception, including
     * one thrown because the meta-data bundle is absent, is printed and the method returns null.
     */
    public static String initChannel(Context context) {
        ApplicationInfo mAppInfo = null;
        String umengChannel = null;
        try {
            mAppInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            umengChannel = mAppInfo.metaData.getString("UMENG_CHANNEL");
            Log.i(TAG, "umengChannel = " + umengChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengChannel;
    }

    private static void initCP(final Activity mActivity) {
        DebugLog.log(TAG, "initCP");
        // Each network's show and click is recorded as its own statistics event, so the counts can
        // be compared per network.
        MyAdController.initCP(mActivity, new AdCallBack() {
            @Override
            public void onBaiduAdShow() {
                UmengStat.onEvent(mActivity, EldanoConfig.baidu_ad_show);
            }

            @Override
            public void onBaiduAdClick() {
                UmengStat.onEvent(mActivity, EldanoConfig.baidu_ad_click);
            }

            @Override
            public void onQQAdShow() {
                UmengStat.onEvent(mActivity, EldanoConfig.qq_ad_show);
            }

            @Override
            public void onQQAdClick() {
                UmengStat.onEvent(mActivity, EldanoConfig.qq_ad_click);
            }

            @Override
            public void onQihuAdShow() {
                UmengStat.onEvent(mActivity, EldanoConfig.qihu_ad_show);
            }

            @Override
            public void onQihuAdClick() {
                UmengStat.onEvent(mActivity, EldanoConfig.qihu_ad_click);
            }
        });
    }

    private static void registerApkReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(GlobalConstance.INTENT_APK);
        // Only senders that hold GlobalConstance.PERMISSION_APK can deliver INTENT_APK broadcasts
        // to the shared receiver. The null scheduler means onReceive runs on the main thread.
        context.registerReceiver(mApkReceiver, filter, GlobalConstance.PERMISSION_APK, null);
    }

    private static void unregisterApkReceiver(Context context) {
        // Exceptions, such as those from unregistering a receiver that was never registered on
        // this context, are printed and swallowed, so destroyApp does not throw here.
        try {
            if (mApkReceiver != null) {
                context.unregisterReceiver(mApkReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initRecomAppList(final Activity mActivity) {
        DebugLog.log(TAG, "initRecomAppList");
        // A cache with entries is shown without a network call; a null or empty cache counts as a
        // miss and starts a new request.
        if (recomAppList != null && recomAppList.size() > 0) {
            DebugLog.log(TAG, "app recom使用缓存数据");
            enableRecomApp(mActivity, recomAppList);
        } else {
            RequestCenter.requestRecomAppList(EldanoConfig.recommend_url, new Response.Listener<String>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged and the cache is left unchanged, so the next
                    // call retries the request.
                    DebugLog.log(TAG, "requestRecomAppList>>error");
                }

                @Override
                public void onResponse(String content, boolean fromCache) {
                    DebugLog.log(TAG, "requestRecomAppList>>success");
                    if (!TextUtils.isEmpty(content)) {
                        // The parsed list replaces the cache before it is shown, so the next getAd
                        // that chooses a recommended app reuses it.
                        recomAppList = JsonHelper.parseRecomAppJson(mActivity, content);
                        enableRecomApp(mActivity, recomAppList);
                    }
                }
            });
        }
    }

    private static void enableRecomApp(Activity mActivity, ArrayList<RecomApp> recomAppList) {
        // ApkHelper picks one entry from the list; when it returns null, no dialog is shown and no
        // app_show event is sent.
        RecomApp recomApp = ApkHelper.selectRecomApp(mActivity, recomAppList);
        if (recomApp != null) {
            RecomAppController.getInstance().showRecomAppDialog(mActivity, recomApp);
            UmengStat.onEvent(mActivity, EldanoConfig.app_show, recomApp.package_name);
        }
    }

}
