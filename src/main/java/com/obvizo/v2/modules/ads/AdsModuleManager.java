/*
 * Process-wide holder of the ads bridge: one eagerly created instance stores the implementation,
 * starts it as soon as it is set, and reports the module active while one is present.
 */
package com.obvizo.v2.modules.ads;

import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

public class AdsModuleManager {

    private static final AdsModuleManager sInstance = new AdsModuleManager();

    private IAdsModuleInterface mBridgeImplementation;

    public static AdsModuleManager getInstance() {
        return sInstance;
    }

    public void setBridgeImplementation(IAdsModuleInterface bridge) {
        mBridgeImplementation = bridge;
        // Null clears the bridge and deactivates the module; initAdsModule runs on each non-null
        // set.
        if (bridge != null) bridge.initAdsModule();
    }

    public IAdsModuleInterface getBridgeImplementation() {
        return mBridgeImplementation;
    }

    public boolean isModuleActivated() {
        return mBridgeImplementation != null;
    }
}
