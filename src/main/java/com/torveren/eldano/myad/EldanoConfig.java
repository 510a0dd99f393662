/*
 * Holds the keys and the recommend-list address used by the ad flow. Online-parameter keys decide
 * what getAd shows, event names tag statistics sent through UmengStat, and recommend_url is filled
 * by getRecomAppConfig, which uses the fixed default when the online value is empty.
 */
package com.torveren.eldano.myad;

public class EldanoConfig {
    private static final String TAG = "BillCoreConfig";

    public static final String RECOMMEN_APP_URL = "https://recommend-files.example/app_recom_v1.txt";
    /**
     * Empty until getRecomAppConfig runs; initRecomAppList requests this address, so
     * initialization must come first.
     */
    public static String recommend_url = "";

    // 在线参数的key
    public static final String key_homepage = "homepage";
    public static final String key_recommend_url = "key_recommend_url";
    /**
     * Values an online channel parameter may hold; getAd compares against these three, and any
     * other non-empty value is handled like "app".
     */
    public static final String key_ad_type_ad = "ad";
    public static final String key_ad_type_app = "app";
    public static final String key_ad_type_off = "off";

    // 统计事件的key
    public static final String common_on = "on";
    public static final String app_show = "app_show";
    public static final String app_clicked = "app_clicked";
    public static final String app_install = "app_install";

    // 广告统计事件的key
    public static final String baidu_ad_click = "baidu_ad_click";
    public static final String baidu_ad_show = "baidu_ad_show";
    public static final String qq_ad_click = "qq_ad_click";
    public static final String qq_ad_show = "qq_ad_show";
    public static final String qihu_ad_click = "qihu_ad_click";
    public static final String qihu_ad_show = "qihu_ad_show";

}
