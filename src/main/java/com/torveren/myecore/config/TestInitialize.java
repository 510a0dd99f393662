/*
 * Sets up and tears down the app-recommendation feature and decides which ad path to run. initApp
 * registers the APK broadcast receiver, initializes CoreConfig, resolves the recommendation URL
 * and starts an update check; destroyApp unregisters the receiver. getAd reads the channel from
 * manifest meta-data and uses its online-config value to pick a path. The recommendation path
 * fetches and parses the list once, caches it in a static field, and then shows a dialog for one
 * selected app. The static receiver, cached list and TestConfig.recommend_url are shared across
 * these calls.
 */
package com.torveren.myecore.config;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.torveren.billcore.CoreConfig;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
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

public class TestInitialize {

	public static final String TAG = "Initialize";

	/**
	 * One instance serves both register and unregister; unregisterReceiver only accepts the
	 * instance that was registered.
	 */
	private static APKReceiver mApkReceiver = new APKReceiver();
	
	public static void initApp(Activity context) {
		registerApkReceiver(context);
		CoreConfig.getInstance().init(context);
		// Must run before getAd, since the recommendation request reads TestConfig.recommend_url.
		getRecomAppConfig(context);
		UmengUpdate.update(context);
	}


	public static void destroyApp(Activity context) {
		unregisterApkReceiver(context);
	}
	
	public static void getAd(Activity mActivity) {
		// The manifest channel name is used as the online-config key, and its value selects the ad
		// path.
		String channel =  initChannel(mActivity);
		String channelValue = UmengOnlineConfig.getOnlineParams(mActivity, channel);
		DebugLog.log(TAG, "channel = " + channel);
		DebugLog.log(TAG, "channelValue = " + channelValue);
		if (TextUtils.isEmpty(channelValue)) {
			DebugLog.log(TAG, "\ufffd\ufffd\ufffd\u0123\u02bd");
			//根据随机数，随机去请求一条广告
			Random random = new Random();
			// The seed is in 0 to 99, and its parity splits the calls about evenly. For example, a
			// seed of 37 gives 1 and takes the recommendation path, while 42 gives 0 and takes
			// initCP.
			int seed = random.nextInt(100);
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
			DebugLog.log(TAG, "\ufffd\ufffd\ufffd\ufffd\u0123\u02bd = " + channelValue);
			// Only "qq" selects initCP; "app" and any unrecognized value both lead to the
			// recommendation list.
			if (channelValue.equals(TestConfig.key_ad_type_qq)) {
				initCP(mActivity);
			} else if (channelValue.equals(TestConfig.key_ad_type_app)) {
				initRecomAppList(mActivity);
			} else {
				//默认如果配置错误，走app推广渠道
				initRecomAppList(mActivity);
			}
		}
	}
	
	/**
	 * 获取推荐应用配置数据
	 */
	public static void getRecomAppConfig(Context context) {
		Log.i(TAG, "getRecomAppConfig");
		UmengOnlineConfig.updateOnlineConfig(context);
		// A missing or empty remote value is replaced below by RECOMMEN_APP_URL, so recommend_url
		// is never empty once this method returns.
		TestConfig.recommend_url = UmengOnlineConfig.getOnlineParams(
				context, TestConfig.key_recommend_url);
		
		//当URL没有的时候使用默认的
		if (TextUtils.isEmpty(TestConfig.recommend_url)) {
			TestConfig.recommend_url = TestConfig.RECOMMEN_APP_URL;
		}
		
		DebugLog.log(TAG, "recommend_url = " + TestConfig.recommend_url);
	}
	
	
	/**
	 * 初始华频道
	 */
    public static String  initChannel(Context context) {
        // 获取application中指定的《meta-data》
    	String umengChannel = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Any failure here, including a missing meta-data bundle, is caught and leaves the
            // method returning null.
            umengChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.i(TAG, "umengChannel = " + umengChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return umengChannel;
	}
    
	/********************************可配置的项目************************************/
	/**
	 * 初始化 CP
	 */
	private static void initCP(Activity mActivity) {
		DebugLog.log(TAG, "initCP");
	}

	/**
	 * 注册apk接收器
	 */
	private static void registerApkReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(GlobalConstance.INTENT_APK);
		// Only senders holding PERMISSION_APK can deliver this broadcast. A null handler runs
		// onReceive on the main thread.
		context.registerReceiver(mApkReceiver, filter, GlobalConstance.PERMISSION_APK, null);
	}
	
	/**
	 * 注销apk接收器
	 */
	private static void unregisterApkReceiver(Context context) {
		if (mApkReceiver != null) {
			context.unregisterReceiver(mApkReceiver);
			
		}
	}

	/**
	 * 推荐应用数据
	 */
	private static ArrayList<RecomApp> recomAppList;
	
	/**
	 * 初始化推荐的App列表
	 */
	private static void initRecomAppList(Activity mActivity) {
		DebugLog.log(TAG, "initRecomAppList");
		// 请求应用列表
		if (recomAppList != null && recomAppList.size() > 0) {
			DebugLog.log(TAG, "app recom\u02b9\ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			// A non-empty cached list skips the network, so the list is fetched at most once per
			// process after a successful parse.
			enableRecomApp(mActivity, recomAppList);
			
		} else {
			// Nothing is cached on error or on an empty body, so the next call to this method
			// requests the list again.
			RequestCenter.requestRecomAppList(TestConfig.recommend_url, new Response.Listener<String>() {

				@Override
				public void onErrorResponse(VolleyError error) {
					DebugLog.log(TAG, "requestRecomAppList>>error");
				}

				@Override
				public void onResponse(String content, boolean fromCache) {
					DebugLog.log(TAG, "requestRecomAppList>>success");
					if (!TextUtils.isEmpty(content)) {
						// 解析JSON
						recomAppList = JsonHelper.parseRecomAppJson(mActivity,
								content);
						// The parsed list is stored in the static cache before it is used, so
						// later getAd calls take the cached branch.
						enableRecomApp(mActivity, recomAppList);
					}
				}
			});
		}
	}

	/**
	 * 启用推荐应用
	 * 
	 * @param mActivity
	 * 
	 * @param recomAppList
	 */
	private static void enableRecomApp(Activity mActivity,
			ArrayList<RecomApp> recomAppList) {
		// 筛选是否有要推荐的
		RecomApp recomApp = ApkHelper.selectRecomApp(mActivity, recomAppList);
		// ApkHelper.selectRecomApp returns null when no app qualifies; then no dialog is shown and
		// no app_show event is sent.
		if (recomApp != null) {
			RecomAppController.getInstance().showRecomAppDialog(mActivity, recomApp);
			UmengStat.onEvent(mActivity, TestConfig.app_show,
					recomApp.package_name);
		}
	}

}
