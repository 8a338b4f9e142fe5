/*
 * Contract for showing an app-open ad over an activity when one is ready.
 */
package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

public interface IAppOpenAdManager {

    void showAdIfAvailable(Activity activity);
}
