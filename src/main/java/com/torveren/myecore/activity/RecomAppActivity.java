/*
 * Lists recommended apps in a ListView backed by the shared GlobalConstance.globalRecomAppList. On
 * creation it shows that list if it already has entries; otherwise it requests the list from
 * TestConfig.recommend_url, copies the parsed result into the shared list and then binds the
 * adapter. Tapping a row starts the APK download for that entry and records a statistics event
 * with the entry's package name.
 */
package com.torveren.myecore.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.myecore.R;
import com.torveren.myecore.adapter.RecomAppAdapter;
import com.torveren.myecore.bean.RecomApp;
import com.torveren.myecore.config.TestConfig;
import com.torveren.myecore.constance.GlobalConstance;
import com.torveren.myecore.debug.DebugLog;
import com.torveren.myecore.helper.APKDownloadHelper;
import com.torveren.myecore.helper.JsonHelper;
import com.torveren.myecore.request.RequestCenter;
import com.torveren.umengcore.UmengStat;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class RecomAppActivity extends Activity {
	public static final String TAG = "RecomAppActivity";

	private Context context;

	private ListView lv_recom_app;

	private RecomAppAdapter recomAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myecore_activity_recom_app);
		context = this;

		findViews();
		initViews();
	}

	private void findViews() {
		lv_recom_app = (ListView) findViewById(R.id.lv_recom_app);
	}

	private void initViews() {
		// A shared list that already has entries avoids the network request; a null or empty list
		// starts one.
		if (GlobalConstance.globalRecomAppList != null && GlobalConstance.globalRecomAppList.size() > 0) {
			refreshUI();
		} else {
			requestRecomApp();
		}
	}

	private void refreshUI() {
		// The adapter is built over the shared list itself, so adapter positions match list
		// indexes, which the click listener relies on.
		recomAdapter = new RecomAppAdapter(context, GlobalConstance.globalRecomAppList);
		lv_recom_app.setOnItemClickListener(new MyItemClickListener());
		lv_recom_app.setAdapter(recomAdapter);
	}

	private void requestRecomApp() {
		RequestCenter.requestRecomAppList(TestConfig.recommend_url, new Response.Listener<String>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DebugLog.log(TAG, "requestRecomAppList>>error");
			}

			@Override
			public void onResponse(String content, boolean fromCache) {
				DebugLog.log(TAG, "requestRecomAppList>>success");
				if (!TextUtils.isEmpty(content)) {
					ArrayList<RecomApp> recomAppList = JsonHelper.parseRecomAppJson(context, content);
					if (recomAppList != null) {
						// clear followed by addAll keeps the same list object that other code
						// holds, rather than replacing the reference; a null parse result leaves
						// the list and the screen unchanged.
						GlobalConstance.globalRecomAppList.clear();
						GlobalConstance.globalRecomAppList.addAll(recomAppList);
						refreshUI();
					}
				}
			}
		});
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped position indexes the shared list directly, so the list has to stay as it
			// was when bound until the tap is handled.
			RecomApp recomApp = GlobalConstance.globalRecomAppList.get(position);
			APKDownloadHelper.downloadApk(context, recomApp);
			UmengStat.onEvent(RecomAppActivity.this, "app_show", recomApp.package_name);
		}
	}

}
