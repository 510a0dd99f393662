/*
 * A process-wide singleton that forwards download start, progress, completion and failure to
 * DownloadNotificationExt. Each event first copies the BaseApp into myecore's RecomApp bean,
 * because the notifications take that type.
 */
package com.torveren.recom.download;

import android.content.Context;

import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.notification.DownloadNotificationExt;
import com.torveren.recom.bean.BaseApp;

/**
 * The download notifications of the recom library's apps, shown through myecore's download
 * notifications.
 */
public class DownloadManager {
	private static DownloadManager instance;

	private final Context context;

	private DownloadManager(Context context) {
		this.context = context;
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton never holds the first caller's
			// activity.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	private DownloadNotificationExt notifications() {
		return DownloadNotificationExt.getInstance(context);
	}

	/**
	 * A fresh copy on every call: later changes to the BaseApp don't reach a bean already handed
	 * over, and fields not listed here stay at their defaults.
	 */
	private static RecomApp toRecomApp(BaseApp app) {
		RecomApp recomApp = new RecomApp();
		recomApp.app_name = app.appName;
		recomApp.package_name = app.packageName;
		recomApp.app_url = app.appUrl;
		recomApp.totalSize = app.totalSize;
		recomApp.completeSize = app.completeSize;
		recomApp.savePath = app.savePath;
		return recomApp;
	}

	public void onStart(BaseApp app) {
		notifications().startUndone(toRecomApp(app));
	}

	public void onProgress(BaseApp app) {
		notifications().updateUndone(toRecomApp(app));
	}

	public void onComplete(BaseApp app) {
		notifications().successDone(toRecomApp(app));
	}

	public void onFailed(BaseApp app, String text) {
		notifications().errorDone(toRecomApp(app), text);
	}
}
