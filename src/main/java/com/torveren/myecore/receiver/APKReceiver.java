/*
 * Handles broadcasts whose action equals GlobalConstance.INTENT_APK; a null intent is ignored. It
 * reads the name, path, source and packname extras and logs each one. It then passes the path to
 * ApkHelper.install and records an "app_install" statistics event keyed by the package name.
 */
package com.torveren.myecore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.helper.ApkHelper;
import com.torveren.umengcore.UmengStat;

public class APKReceiver extends BroadcastReceiver {

	/**
	 * 日志标签
	 */
	public static final String TAG = "APKReceiver";
	
    @Override
	public void onReceive(Context context, Intent intent) 
	{
		if (intent != null) 
		{
			String action = intent.getAction();
			if(action.equals(GlobalConstance.INTENT_APK))
			{
				//接收广播传来的参数
				String name = intent.getStringExtra("name");
				String filePath = intent.getStringExtra("path");
				// When the extra is missing, source is 0; its value is only logged.
				int source = intent.getIntExtra("source", 0);
				String packname = intent.getStringExtra("packname");

				Log.i(TAG, "name:" + name);
				Log.i(TAG, "filePath:" + filePath);
				Log.i(TAG, "source:" + source);
				Log.i(TAG, "packname:" + packname);
				
				// Installation runs before the statistics event is sent.
				ApkHelper.install(context, filePath);//安装应用
				
				UmengStat.onEvent(context, "app_install", packname);//上报统计事件
			}
		}
	}
}
