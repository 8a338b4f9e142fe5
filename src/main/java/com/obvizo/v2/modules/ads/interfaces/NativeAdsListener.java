/*
 * Callback for each loaded native ad, added to the AdsManagerListener contract.
 */
package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

public interface NativeAdsListener extends AdsManagerListener {

    void onNativeAdLoaded(GBNativeAd nativeAd);
}
