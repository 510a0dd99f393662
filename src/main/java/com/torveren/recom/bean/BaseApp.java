/*
 * Serializable download record shared by recommended and update entries; the download service
 * fills totalSize and completeSize while fetching the APK.
 */
package com.torveren.recom.bean;

import java.io.Serializable;

public class BaseApp implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** 应用名 */
	public String appName;
	/** 包名 */
	public String packageName;
	/** apk地址 */
	public String appUrl;
	
	/** 总大小 */
	public long totalSize = 0;
	/** 已完成大小 */
	public long completeSize = 0;
	/** 保存路径 */
	public String savePath;

}
