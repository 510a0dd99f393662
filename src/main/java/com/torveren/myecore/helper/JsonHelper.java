/*
 * Parses a JSON array of recommended apps into RecomApp objects, one per element.
 */
package com.torveren.myecore.helper;

import android.content.Context;

import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.debug.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class JsonHelper {
	public static final String TAG = "JsonHelper";

	/**
	 * 解析推荐应用列表: a JSON array of objects keyed by RecomApp's field names; null when the
	 * content is not such an array.
	 */
	public static ArrayList<RecomApp> parseRecomAppJson(Context context, String content) {
		try {
			JSONArray array = new JSONArray(content);
			ArrayList<RecomApp> list = new ArrayList<RecomApp>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				RecomApp app = new RecomApp();
				// optString and optInt give an empty string and 0 for a missing key, so an element
				// without is_recom gets 0 and is never chosen by selectRecomApp.
				app.app_name = json.optString("app_name");
				app.package_name = json.optString("package_name");
				app.app_url = json.optString("app_url");
				app.img_url = json.optString("img_url");
				app.icon_url = json.optString("icon_url");
				app.recom_text = json.optString("recom_text");
				app.is_recom = json.optInt("is_recom");
				app.priority = json.optInt("priority");
				app.app_limit = json.optInt("app_limit");
				app.app_id = json.optInt("app_id");
				list.add(app);
			}
			return list;
		} catch (JSONException e) {
			DebugLog.log(TAG, "parseRecomAppJson error: " + e.getMessage());
			return null;
		}
	}
}
