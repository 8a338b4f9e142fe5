package com.obvizo.v2.core.html.utils;

/**
 * What the pages of a plugin web view may call through its JavaScript interface.
 */
public class PluginParams {

    private boolean mAllMethodsAccess = false;

    public void setAllMethodsAccess(boolean allMethodsAccess) {
        mAllMethodsAccess = allMethodsAccess;
    }

    public boolean isAllMethodsAccess() {
        return mAllMethodsAccess;
    }
}
