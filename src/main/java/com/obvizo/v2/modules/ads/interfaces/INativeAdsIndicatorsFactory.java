package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Interface to define a factory to instantiate AdsWidgetIndicator
 *
 * @param <T> The type of the native ad
 */
public interface INativeAdsIndicatorsFactory<T extends GBNativeAd> {

}
