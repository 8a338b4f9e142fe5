package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface;

/**
 * Holds the commerce module implementation set by the application.
 */
public class GBCommerceModuleManager {

    private static GBCommerceModuleManager sInstance;

    // Static so that instances built afresh see the bridge set on the shared one
    private static ICommerceModuleInterface sBridgeImplementation;

    public static synchronized GBCommerceModuleManager getInstance() {
        if (sInstance == null) {
            sInstance = new GBCommerceModuleManager();
        }
        return sInstance;
    }

    public void setBridgeImplementation(ICommerceModuleInterface bridgeImplementation) {
        sBridgeImplementation = bridgeImplementation;
    }

    public ICommerceModuleInterface getBridgeImplementation() {
        return sBridgeImplementation;
    }

    public boolean isModuleActivated() {
        return sBridgeImplementation != null;
    }
}
