/*
 * Asks UmengUpdateAgent to check for a newer app version using the given context.
 */
package com.torveren.umengcore;

import android.content.Context;

import com.umeng.update.UmengUpdateAgent;

public class UmengUpdate {
    public static void update(Context context) {
        UmengUpdateAgent.update(context);
    }
}
