/*
 * Reports whether a network connection is present, given an Android context.
 */
package com.torveren.billcore.job.network;

import android.content.Context;

public interface NetworkUtil {
    /**
     * ネットワークに接続されているかどうか
     */
    boolean isConnected(Context context);
}
