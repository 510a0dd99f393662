/*
 * Static wrappers over MobclickAgent's online configuration that refresh the parameters or read
 * one value by key.
 */
package com.torveren.umengcore;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengOnlineConfig {
	public static void updateOnlineConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
	}

	public static String getOnlineParams(Context context, String key) {
		return MobclickAgent.getConfigParams(context, key);
	}
}
