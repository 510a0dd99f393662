/*
 * Shows its layout and then initialises CoreConfig with the activity as context, so the request,
 * job and image components are built during onCreate.
 */
package com.torveren.billcore;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CoreConfig.getInstance().init(this);
    }


}
