package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * A list that shows the native ad the ads manager delivers.
 */
public interface NativeAdsListener extends AdsManagerListener {

    void onNativeAdLoaded(GBNativeAd nativeAd);
}
