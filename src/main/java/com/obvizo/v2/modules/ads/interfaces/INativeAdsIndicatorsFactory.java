/*
 * Declares a factory that wraps a native ad of type T in a recycler indicator, with one method per
 * list layout: classic, checkerboard, headline, grids, visuals and slideshow. Only the slideshow
 * page method also takes a content position. IAdsModuleInterface returns an instance of this
 * factory.
 */
package com.obvizo.v2.modules.ads.interfaces;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Interface to define a factory to instantiate AdsWidgetIndicator
 *
 * @param <T> The type of the native ad
 */
public interface INativeAdsIndicatorsFactory<T extends GBNativeAd> {

    /**
     * Each method takes the ad to display and returns the indicator for its named layout.
     */
    GBRecyclerViewIndicator createNativeAdClassicIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdCheckerboardLeftImageIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdCheckerboardRightImageIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdClassicUneHeadlineIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdClassicUneIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdUneGrid1Indicator(T nativeAd);
    GBRecyclerViewIndicator createNativeUneGrid2Indicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdGridIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdVisuelsIndicator(T nativeAd);
    GBRecyclerViewIndicator createNativeAdSlideshowIndicator(T nativeAd);
    /** A page of the slideshow header cell */
    GBRecyclerViewIndicator createNativeAdSlideshowPageIndicator(T nativeAd, SettingsConstants.ContentPosition contentPosition);

}
