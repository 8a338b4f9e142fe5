package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * Controls the app-open ad.
 */
public interface IAppOpenAdManager {

    /**
     * Shows the app-open ad over the activity when one is loaded.
     */
    void showAdIfAvailable(Activity activity);
}
