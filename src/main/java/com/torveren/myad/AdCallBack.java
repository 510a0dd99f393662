/*
 * Receives show and click notifications for each ad network, so callers can record statistics
 * without depending on the ad SDKs.
 */
package com.torveren.myad;

public interface AdCallBack {
    public void onBaiduAdShow();

    public void onBaiduAdClick();

    public void onQQAdShow();

    public void onQQAdClick();

    public void onQihuAdShow();

    public void onQihuAdClick();
}
