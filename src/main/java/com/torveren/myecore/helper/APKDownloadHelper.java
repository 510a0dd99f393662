/*
 * Starts CoreService to download a recommended app, passing the app in a bundle along with mode 0.
 */
package com.torveren.myecore.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.service.CoreService;

public class APKDownloadHelper {

	/**
	 * 在状态栏下载推荐应用: the APK goes to ApkHelper's download folder, CoreService fetches it.
	 */
	public static void downloadApk(Context context, RecomApp recomApp) {
		// savePath is set to the final .apk path before the app is parcelled, so the service
		// receives it.
		recomApp.savePath = ApkHelper.getApkFile(context, recomApp.package_name).getAbsolutePath();
		Bundle bundle = new Bundle();
		bundle.putInt("APK_DOWNLOAD_MODE", 0);
		bundle.putParcelable("recomApp", recomApp);
		Intent intent = new Intent(context, CoreService.class);
		intent.putExtras(bundle);
		context.startService(intent);
	}
}
