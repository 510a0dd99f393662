/*
 * Holds shared string constants for ad channel types, statistics event ids and the online-config
 * key and default for the recommendation list URL. recommend_url is the one mutable value;
 * TestInitialize.getRecomAppConfig sets it at startup.
 */
package com.torveren.myecore.config;

public class TestConfig {
	
	private static final String TAG = "BillCoreConfig";

	/**
	 * qq生成的频道号
	 */
	public static final String key_ad_type_qq = "qq";
	/**
	 * app推广的频道号
	 */
	public static final String key_ad_type_app = "app";

	/**
	 * baidu频道号
	 */
	public static final String key_ad_type_baidu = "baidu";

	
	/**
	 * Statistics event ids passed to UmengStat.onEvent; of these, TestInitialize sends only
	 * app_show.
	 */
	public static final String baidu_ad_show = "baidu_ad_show";//百度广告展示
	public static final String baidu_ad_click = "baidu_ad_click";//百度广告点击
	public static final String qq_ad_show = "qq_ad_show";//qq h5广告展示
	public static final String qq_ad_click = "qq_ad_click";//qq h5广告点击
	public static final String qihu_ad_show = "qihu_ad_show";//qihu广告展示
	public static final String qihu_ad_click = "qihu_ad_click";//qihu广告点击
	public static final String app_show = "app_show";//app广告展示
	public static final String app_clicked = "app_clicked";//app广告点击
	public static final String app_install = "app_install";//app广告下载
	
	public static final String key_recommend_url = "key_recommend_url";

	public static final String RECOMMEN_APP_URL = "https://recom.example/app_recom_v1.txt";
	
	/**
	 * Empty until getRecomAppConfig runs; initRecomAppList requests from it, so that setup step
	 * must come first.
	 */
	public static String recommend_url = "";
	
}
