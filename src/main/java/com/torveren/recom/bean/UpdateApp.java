/*
 * Update entry that adds the new version's code, name, force flag and notes to the shared download
 * record, so the same download service can fetch it.
 */
package com.torveren.recom.bean;

import java.io.Serializable;

public class UpdateApp extends BaseApp implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/** 新版本号 */
	public int versionCode;

	/** 新版本名 */
	public String versionName;
	
	/** 是否强力更新 */
	public int isForce;
	
	/** 更新内容描述文字 */
	public String updateInfo;

	/**
	 * Includes the inherited progress and save path, so a logged update shows how far its download
	 * got.
	 */
	@Override
	public String toString() {
		return "UpdateApp [versionCode=" + versionCode + ", versionName="
				+ versionName + ", isForce=" + isForce + ", updateInfo="
				+ updateInfo + ", app_name=" + appName
				+ ", package_name=" + packageName + ", app_url=" + appUrl
				+ ", totalSize=" + totalSize + ", completeSize="
				+ completeSize + ", savePath=" + savePath + "]";
	}
	
}
