/*
 * update only logs the package name and never starts a check.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng update SDK, which can't be had here: there is no update server, so no
 * update is ever found.
 */
public class UmengUpdateAgent {

    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "no update for " + context.getPackageName());
    }
}
