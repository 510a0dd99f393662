/*
 * Carries one recommended app record: its names, links, recommendation flags and limits, plus size
 * and save-path values. It supports both Java serialization and Android parceling. For parceling,
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is the entry point the platform uses to rebuild instances.
 */
package com.torveren.myecore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RecomApp implements Serializable,Parcelable {

	/**
	 * Kept fixed so that serialized copies still read back after fields change; changing it makes
	 * older serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	public String app_name;//应用名,用于下载后的掉起
	public String package_name;//包名,用于下载后的掉起
	public String app_url;//应用下载地址
	public String img_url;//应用截屏图片
	public String icon_url;//应用图标
	public String recom_text;//应用介绍文字
	public int is_recom;//应用推荐状态：0---不推荐 1---推荐
	public int priority;//应用优先级别
	public int app_limit;//app应用展示上限
	public int app_id;
	
	public long totalSize;
	public long completeSize;
	public String savePath;
	public int source;
	
	
	public RecomApp() {
		
	}
	

	@Override
	public String toString() {
		return "RecomApp [app_name=" + app_name + ", package_name="
				+ package_name + ", app_url=" + app_url + ", img_url="
				+ img_url + ", icon_url=" + icon_url + ", recom_text="
				+ recom_text + ", is_recom=" + is_recom + ", priority="
				+ priority + ", app_limit=" + app_limit + ", app_id=" + app_id
				+ ", totalSize=" + totalSize + ", completeSize=" + completeSize
				+ ", savePath=" + savePath + ", source=" + source + "]";
	}


	@Override
	public int describeContents() {
		// Returns 0 because none of the fields is a file descriptor.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A Parcel stores values by position, not by name. The Parcel constructor must read fields
		// in exactly this order, including is_recom before recom_text. A change on one side only
		// would shift every later value.
		out.writeString(app_name);
		out.writeString(package_name);
		out.writeString(app_url);
		out.writeString(img_url);
		out.writeString(icon_url);
		out.writeInt(is_recom);
		out.writeString(recom_text);
		out.writeInt(priority);
		out.writeInt(app_limit);
		out.writeInt(app_id);
		out.writeLong(totalSize);
		out.writeLong(completeSize);
		out.writeString(savePath);
		out.writeInt(source);
	}


	/**
	 * Reads fields in the same order as writeToParcel; the order is the only link between the two.
	 */
	public RecomApp(Parcel in){
		app_name = in.readString();
		package_name = in.readString();
		app_url = in.readString();
		img_url = in.readString();
		icon_url = in.readString();
		is_recom = in.readInt();
		recom_text = in.readString();
		priority = in.readInt();
		app_limit = in.readInt();
		app_id = in.readInt();
		totalSize = in.readLong();
		completeSize = in.readLong();
		savePath = in.readString();
		source = in.readInt();
	}

	
	/**
	 * Parcelable requires a public static field named CREATOR. The platform calls createFromParcel
	 * to rebuild one record and newArray to size arrays of them.
	 */
	public static final Parcelable.Creator<RecomApp> CREATOR = new Creator<RecomApp>() {
		
		@Override
		public RecomApp[] newArray(int size) {
			return new RecomApp[size];
		}
		
		@Override
		public RecomApp createFromParcel(Parcel in) {
			return new RecomApp(in);
		}
	};

}
