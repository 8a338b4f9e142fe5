/*
 * Starts the app process. It stores a static handle to itself for the static accessors,
 * initialises settings, installs the commerce bridge and, when settings enable it, the ads bridge.
 * It then tracks foreground state by counting started activities. Settings.init must run before
 * the ads check, which reads settings. The foreground LiveData is static and starts false. It
 * turns true only when the first activity starts after every activity had stopped, and false again
 * when the last one stops.
 */
package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obvizo.v2.commerce.GBCommerceModule;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import standin.ads.AdsModuleStandIn;

/**
 * The application: loads the settings and sets the module bridges.
 */
public class GBApplication extends Application {

    /**
     * Set in onCreate. The static accessors below dereference it, so they need onCreate to have
     * run first.
     */
    private static GBApplication sInstance;
    private static final MutableLiveData<Boolean> sDidAppEnterForeground = new MutableLiveData<>(false);

    /**
     * Number of activities between onActivityStarted and onActivityStopped. Reaching 0 marks the
     * app as backgrounded.
     */
    private int mStartedActivities = 0;
    /**
     * Stays false through the first launch, so the initial start posts nothing. Once set it is
     * never cleared.
     */
    private boolean mWasInBackground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Settings.init(this);

        GBCommerceModuleManager.getInstance().setBridgeImplementation(new GBCommerceModule());
        if (Settings.isAdsModuleEnabled()) {
            AdsModuleManager.getInstance().setBridgeImplementation(new AdsModuleStandIn());
        }

        // The app is in the foreground while one of its activities is started
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count. Going from 0 to 1 after a background
                // emits true, while the very first start emits nothing.
                if (mStartedActivities++ == 0 && mWasInBackground) {
                    sDidAppEnterForeground.setValue(true);
                }
            }
            @Override public void onActivityStopped(Activity activity) {
                // The pre-decrement means the stop that takes the count from 1 to 0 flags the
                // background and emits false.
                if (--mStartedActivities == 0) {
                    mWasInBackground = true;
                    sDidAppEnterForeground.setValue(false);
                }
            }
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static GBApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate sets sInstance.
        return sInstance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return sInstance.getResources();
    }

    /**
     * True each time the app comes back to the foreground.
     */
    public static LiveData<Boolean> getDidAppEnterForeground() {
        return sDidAppEnterForeground;
    }
}
