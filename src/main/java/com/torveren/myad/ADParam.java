/*
 * Names the ad networks as channel constants; MyAdController.initChannel always returns the Qihu
 * one.
 */
package com.torveren.myad;

public class ADParam {
    public static final String CHANNEL_BAIDU = "baidu";
    public static final String CHANNEL_QQ = "qq";
    public static final String CHANNEL_QIHU = "qihu";
}
