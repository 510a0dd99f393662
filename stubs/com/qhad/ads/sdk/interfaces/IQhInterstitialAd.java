package com.qhad.ads.sdk.interfaces;

/**
 * Stand-in for the Qihu ad SDK's interstitial ad.
 */
public interface IQhInterstitialAd {
    void setAdEventListener(IQhAdEventListener listener);
}
