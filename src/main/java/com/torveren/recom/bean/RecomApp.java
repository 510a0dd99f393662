/*
 * Recommendation entry that adds display fields (icon, image, text) and ranking fields to the
 * shared download record, so it can travel in an intent extra.
 */
package com.torveren.recom.bean;

import java.io.Serializable;

public class RecomApp extends BaseApp implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 图标 */
	public String iconUrl;
	/** 图片地址 */
	public String imageUrl;
	/** 推荐语 */
	public String recomText;
	/** 是否推荐中 */
	public int isRecom;
	/** 优先级 */
	public int priority = 0;
	/** 最大限制数目 */
	public int appLimit = 0;
	
	/**
	 * Also prints the inherited download fields, with snake_case labels, so one log line shows
	 * both the listing data and the download progress.
	 */
	@Override
	public String toString() {
		return "RecomApp [app_name=" + appName + ", package_name="
				+ packageName + ", app_url=" + appUrl + ", img_url="
				+ imageUrl + ", icon_url=" + iconUrl + ", recom_text="
				+ recomText + ", is_recom=" + isRecom + ", priority="
				+ priority + ", app_limit=" + appLimit + ", totalSize="
				+ totalSize + ", completeSize=" + completeSize + ", savePath="
				+ savePath + "]";
	}
	
}
