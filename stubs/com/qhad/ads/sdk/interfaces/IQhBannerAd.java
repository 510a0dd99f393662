package com.qhad.ads.sdk.interfaces;

/**
 * Stand-in for the Qihu ad SDK's banner ad.
 */
public interface IQhBannerAd {
    void setAdEventListener(IQhAdEventListener listener);
}
