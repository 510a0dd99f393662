package com.qhad.ads.sdk.interfaces;

/**
 * Stand-in for the Qihu ad SDK's listener: what an ad view reports.
 */
public interface IQhAdEventListener {
    void onAdviewRendered();

    void onAdviewGotAdFail();

    void onAdviewGotAdSucceed();

    void onAdviewClicked();

    void onAdviewClosed();

    void onAdviewDestroyed();

    void onAdviewDismissedLandpage();

    void onAdviewIntoLandpage();
}
