/*
 * Demo screen that shows the main layout, turns on debug logging, initialises RecomSdk, loads a
 * recommendation list, checks for an update from fixed URLs, and releases the SDK when it is
 * destroyed.
 */
package com.torveren.recom;

import android.app.Activity;
import android.os.Bundle;

import com.torveren.resources.ResourceIds;
import com.torveren.recom.helper.LogUtil;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceIds.layout.recom_activity_main);
		
		LogUtil.setDebug(true);
		RecomSdk.init(this);
		RecomSdk.loadRecom(this, "https://files.example/Eldano/eldano_recom.json");
		RecomSdk.checkUpdate(this, "https://files.example/Eldano/eldano_update_info.json", 200);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		RecomSdk.release(this);
	}
	
}
