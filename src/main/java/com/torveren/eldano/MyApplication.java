/*
 * At process start, onCreate runs the superclass hook, then initApp sets up the crash handler
 * followed by the core config, each with the application context.
 */
package com.torveren.eldano;

import android.app.Application;

import com.torveren.billcore.CoreConfig;

public class MyApplication extends Application {
    public static final String TAG = "BillbeanApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    private void initApp() {
        CrashHandler.getInstance().init(getApplicationContext());
        CoreConfig.getInstance().init(getApplicationContext());
    }
}
