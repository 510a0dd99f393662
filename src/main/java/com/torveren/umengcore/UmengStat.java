/*
 * Static wrappers over MobclickAgent that forward session resume and pause and custom events. Each
 * one skips the call entirely when the context is null.
 */
package com.torveren.umengcore;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengStat {
	public static void onResume(Context context) {
		if (context != null) {
			MobclickAgent.onResume(context);
		}
	}

	public static void onPause(Context context) {
		if (context != null) {
			MobclickAgent.onPause(context);
		}
	}

	public static void onEvent(Context context, String key, String value) {
		if (context != null) {
			MobclickAgent.onEvent(context, key, value);
		}
	}

	/**
	 * Records an event by name only, with no attached value.
	 */
	public static void onEvent(Context context, String value) {
		if (context != null) {
			MobclickAgent.onEvent(context, value);
		}
	}
}
