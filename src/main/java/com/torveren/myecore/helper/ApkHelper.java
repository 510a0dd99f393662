/*
 * Helpers for recommended apps: picking one to offer, counting offers in shared preferences,
 * locating and sizing the APK download folder, and opening the installer. selectRecomApp reads and
 * raises those counts. isMemoryAvailable and getApkFile share getApkDir, so a download and its
 * finished file sit in one folder.
 */
package com.torveren.myecore.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.debug.DebugLog;

import java.io.File;
import java.util.ArrayList;

public class ApkHelper {
	public static final String TAG = "ApkHelper";

	/** How often each package was offered, kept across starts. */
	private static final String SHOW_COUNTS = "recom_app_show";

	/**
	 * 筛选要推荐的应用: recommended (is_recom 1), not installed, offered fewer than app_limit
	 * times; of those the highest priority. The chosen app's offer is counted.
	 */
	public static RecomApp selectRecomApp(Context context, ArrayList<RecomApp> recomAppList) {
		if (recomAppList == null) {
			return null;
		}
		SharedPreferences counts = context.getSharedPreferences(SHOW_COUNTS, Context.MODE_PRIVATE);
		RecomApp selected = null;
		for (RecomApp app : recomAppList) {
			if (app.is_recom != 1 || isInstalled(context, app.package_name)
					|| counts.getInt(app.package_name, 0) >= app.app_limit) {
				continue;
			}
			// Strict greater-than keeps the earliest listed app among equal priorities.
			if (selected == null || app.priority > selected.priority) {
				selected = app;
			}
		}
		if (selected != null) {
			// Only the chosen app's count rises, and commit writes it before returning. For
			// example, app_limit 3 lets an app be chosen three times, at counts 0, 1 and 2.
			counts.edit().putInt(selected.package_name, counts.getInt(selected.package_name, 0) + 1).commit();
			DebugLog.log(TAG, "selectRecomApp = " + selected.package_name);
		}
		return selected;
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is the false case.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The folder downloaded APKs are kept in. */
	private static File getApkDir(Context context) {
		// getExternalFilesDir gives null when external storage is unavailable, so the app's
		// internal files folder is used instead; mkdirs runs on every call.
		File dir = context.getExternalFilesDir("apk");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "apk");
		}
		dir.mkdirs();
		return dir;
	}

	/** Where the finished APK of a package is stored. */
	public static File getApkFile(Context context, String packageName) {
		return new File(getApkDir(context), packageName + ".apk");
	}

	public static boolean isApkFileExist(Context context, String packageName) {
		return getApkFile(context, packageName).exists();
	}

	/**
	 * 判断存储空间并返回保存文件: the finished APK when already there, else the temporary file to
	 * download into, or null when the folder has not room for size bytes.
	 */
	public static File isMemoryAvailable(Context context, long size, String packageName) {
		File apk = getApkFile(context, packageName);
		// A finished APK is returned before any space check, so an existing download is reused.
		if (apk.exists()) {
			return apk;
		}
		File dir = getApkDir(context);
		if (dir.getUsableSpace() < size) {
			DebugLog.log(TAG, "no room for " + packageName);
			return null;
		}
		return new File(dir, packageName + "_temp.apk");
	}

	/**
	 * 下载进度, as downloaded of total, e.g. "1.00MB/2.00MB".
	 */
	public static String getSpeed(long completeSize, long totalSize) {
		return StringHelper.byte2XB(completeSize) + "/" + StringHelper.byte2XB(totalSize);
	}

	/**
	 * 安装应用: opens the package installer on the APK file.
	 */
	public static void install(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the context need not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
