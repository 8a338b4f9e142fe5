package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

/**
 * Interface to define implemented method in AdsModule
 */
public interface IAdsModuleInterface {

    /**
     * Initializes the ads module
     */
    void initAdsModule();

    /**
     * Method called whenever a user does an interaction on the app
     * 
     * @param source The user interaction type
     */
    void onUserAction(String source);

    /**
     * Get the factory in order to generate & initialize Ads Widgets Indicators
     *
     * @return The module ad widget indicator factory
     */
    INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory();

    /**
     * @return The module widget factory
     */
    IWidgetsFactoryModule getWidgetFactory();

    /**
     * Build and returns the correct manager matching params
     *
     * @param activity The ad activity
     * @param listener The closing ad callback
     * @return The correct module ad manager
     */
    IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener);

    /**
     * Build and returns the correct manager matching params
     *
     * @param activity The ad activity
     * @param listener The closing ad callback
     * @param adUnitId The ad unit id
     * @return The correct module ad manager
     */
    IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String adUnitId);

    /**
     * @return The instance of IAppOpenAdManager, which will control ad opening
     */
    IAppOpenAdManager getAppOpenAdManagerInstance();

    /**
     * @return The instance of ITcfv2PopupManager, which will control the Tcf v2 popup
     */
    ITcfv2PopupManager getTcfv2PopupManager();
}
