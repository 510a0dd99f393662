/*
 * Fetches app descriptions as JSON, fills beans from them by reflection and, when one qualifies,
 * shows a dialog whose button starts DownloadService with the app serialized into the intent.
 * Requests go through the shared RequestManager queue, and the Offer handler turns only a final,
 * parseable answer into a dialog; failures are only logged, so a failed fetch shows nothing. init
 * registers the static APKReceiver for ACTION_APK broadcasts and release unregisters it, so the
 * two calls pair on one activity.
 */
package com.torveren.recom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.billcore.volley.helper.ResponseHandler;
import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.helper.ApkHelper;
import com.torveren.myecore.request.common.RequestCommonGetTask;
import com.torveren.recom.bean.BaseApp;
import com.torveren.recom.bean.RecomApp;
import com.torveren.recom.bean.UpdateApp;
import com.torveren.recom.download.APKReceiver;
import com.torveren.recom.download.DownloadService;
import com.torveren.recom.helper.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The recom library's entry: recommends an app and offers updates, each in a dialog whose button
 * downloads the APK in DownloadService; the finished download is installed by APKReceiver.
 */
public class RecomSdk {
	private static final String TAG = "RecomSdk";
	public static final String ACTION_APK = "com.torveren.recom.apk";

	/**
	 * One receiver at a time: calling init twice replaces this reference, and release can then
	 * unregister only the latest one.
	 */
	private static APKReceiver apkReceiver;

	public static void init(Activity activity) {
		apkReceiver = new APKReceiver();
		// Only senders holding GlobalConstance.PERMISSION_APK can deliver ACTION_APK to this
		// receiver.
		activity.registerReceiver(apkReceiver, new IntentFilter(ACTION_APK), GlobalConstance.PERMISSION_APK, null);
	}

	public static void release(Activity activity) {
		if (apkReceiver != null) {
			activity.unregisterReceiver(apkReceiver);
			// Cleared so a second release does nothing.
			apkReceiver = null;
		}
	}

	/**
	 * Fetches the recommended apps (a JSON array) and offers the one to recommend: recommended,
	 * not installed, of the highest priority.
	 */
	public static void loadRecom(final Activity activity, String url) {
		fetch(url, new Offer() {
			@Override
			void onContent(String content) throws Exception {
				JSONArray array = new JSONArray(content);
				RecomApp chosen = null;
				for (int i = 0; i < array.length(); i++) {
					RecomApp app = fill(new RecomApp(), array.getJSONObject(i));
					// The strict > keeps the first of equal priorities: with priorities 3, 5, 5
					// the second entry is chosen.
					if (app.isRecom == 1 && !ApkHelper.isInstalled(activity, app.packageName)
							&& (chosen == null || app.priority > chosen.priority)) {
						chosen = app;
					}
				}
				if (chosen != null) {
					offer(activity, chosen, chosen.appName, chosen.recomText, "下载", true);
				}
			}
		});
	}

	/**
	 * Fetches the latest version's description and offers it when newer than versionCode; a
	 * forced update can't be cancelled.
	 */
	public static void checkUpdate(final Activity activity, String url, final int versionCode) {
		fetch(url, new Offer() {
			@Override
			void onContent(String content) throws Exception {
				UpdateApp update = fill(new UpdateApp(), new JSONObject(content));
				// Only a strictly higher versionCode is offered; an equal version shows nothing.
				if (update.versionCode > versionCode) {
					offer(activity, update, "发现新版本 " + update.versionName, update.updateInfo, "更新",
							update.isForce != 1);
				}
			}
		});
	}

	private abstract static class Offer extends ResponseHandler<String> {
		abstract void onContent(String content) throws Exception;

		@Override
		public void onResponse(String content, boolean intermediate) {
			// The queue can answer twice, first from cache marked intermediate and then from the
			// network; only the final answer is used, so one dialog is shown.
			if (intermediate || content == null) {
				return;
			}
			try {
				onContent(content);
			} catch (Exception e) {
				// Bad JSON or a value of the wrong kind ends here, so nothing is offered.
				LogUtil.log(TAG, "bad answer: " + e.getMessage());
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.log(TAG, "request failed: " + error);
		}
	}

	private static void fetch(String url, Offer offer) {
		LogUtil.log(TAG, "request " + url);
		RequestManager.get().add(new RequestCommonGetTask(url, null, offer));
	}

	/** Sets the bean's fields from the JSON keys of the same names. */
	private static <T> T fill(T bean, JSONObject json) throws JSONException, IllegalAccessException {
		// Walks up to Object, so fields declared in superclasses such as BaseApp are filled too.
		for (Class<?> type = bean.getClass(); type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				// Static fields and keys the JSON lacks are skipped, leaving the bean's defaults.
				if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
					continue;
				}
				// Only int, long and String fields are set; fields of other types are left alone.
				// A value that can't be read as the field's type throws JSONException.
				if (field.getType() == int.class) {
					field.setInt(bean, json.getInt(field.getName()));
				} else if (field.getType() == long.class) {
					field.setLong(bean, json.getLong(field.getName()));
				} else if (field.getType() == String.class) {
					field.set(bean, json.getString(field.getName()));
				}
			}
		}
		return bean;
	}

	private static void offer(final Activity activity, final BaseApp app, String title, String text,
			String action, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(text)
				.setCancelable(cancelable)
				.setPositiveButton(action, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(activity, app);
					}
				});
		// Forced updates get only the action button.
		if (cancelable) {
			builder.setNegativeButton("取消", null);
		}
		builder.show();
	}

	private static void download(Context context, BaseApp app) {
		// savePath is set before the bean is serialized into the intent, so DownloadService
		// receives it.
		app.savePath = ApkHelper.getApkFile(context, app.packageName).getAbsolutePath();
		Bundle bundle = new Bundle();
		bundle.putInt("APK_DOWNLOAD_MODE", 0);
		bundle.putSerializable("recomApp", app);
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtras(bundle);
		context.startService(intent);
	}
}
