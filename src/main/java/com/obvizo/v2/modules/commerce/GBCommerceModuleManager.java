/*
 * Holds the commerce bridge implementation for the whole process behind a singleton; setting it
 * only stores it, and the module counts as active while it is non-null.
 */
package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface;

public class GBCommerceModuleManager {

    private static final GBCommerceModuleManager sInstance = new GBCommerceModuleManager();

    // Static: ErrorDescriptionExtended builds its own instances
    private static ICommerceModuleInterface sBridgeImplementation;

    public static GBCommerceModuleManager getInstance() {
        return sInstance;
    }

    public void setBridgeImplementation(ICommerceModuleInterface bridgeImplementation) {
        // Unlike the ads manager, no init call follows, and null deactivates the module.
        sBridgeImplementation = bridgeImplementation;
    }

    public ICommerceModuleInterface getBridgeImplementation() {
        return sBridgeImplementation;
    }

    public boolean isModuleActivated() {
        return sBridgeImplementation != null;
    }
}
