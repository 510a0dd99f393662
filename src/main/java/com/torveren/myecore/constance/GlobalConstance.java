package com.torveren.myecore.constance;

import com.torveren.myecore.bean.RecomApp;

import java.util.ArrayList;

public class GlobalConstance {

	public static final String INTENT_APK = "com.torveren.myecore.apk";
	
	public static ArrayList<RecomApp> globalRecomAppList = new ArrayList<RecomApp>();//推荐应用数据
	
}
