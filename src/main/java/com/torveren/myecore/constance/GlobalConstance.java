/*
 * Defines the broadcast action and required sender permission used to register the APK receiver,
 * plus a shared mutable list for recommendation data.
 */
package com.torveren.myecore.constance;

import com.torveren.myecore.bean.RecomApp;

import java.util.ArrayList;

public class GlobalConstance {

	public static final String INTENT_APK = "com.torveren.myecore.apk";
	// 下载完成广播的发送方必须持有的签名级权限，声明在AndroidManifest.xml中
	public static final String PERMISSION_APK = "com.torveren.myecore.permission.APK";
	
	public static ArrayList<RecomApp> globalRecomAppList = new ArrayList<RecomApp>();//推荐应用数据
	
}
