/*
 * Broadcast receiver that acts on RecomSdk.ACTION_APK intents, such as the one DownloadService
 * sends after a download, by logging the extras and handing the file path to ApkHelper.install.
 */
package com.torveren.recom.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torveren.myecore.helper.ApkHelper;
import com.torveren.recom.RecomSdk;

public class APKReceiver extends BroadcastReceiver {

	public static final String TAG = "APKReceiver";

	public APKReceiver(){};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A null intent or any other action is ignored.
		if (intent != null && intent
				.getAction()
				.equals(RecomSdk.ACTION_APK)) {
			String name = intent.getStringExtra("name");
			String filePath = intent.getStringExtra("path");
			int source = intent
					.getIntExtra("source", 0);
					
			String packname = intent.getStringExtra("packname");
			Log.i(TAG, "name:" + name);
			Log.i(TAG, "filePath:" + filePath);
			Log.i(TAG, "source:" + source);
			Log.i(TAG, "packname:" + packname);
			// Only the path extra is used for installing; the other extras are only logged.
			ApkHelper.install(context,
					filePath);
		}
	}
}
