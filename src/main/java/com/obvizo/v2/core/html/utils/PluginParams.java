/*
 * Holds a single allMethodsAccess flag, false until set.
 */
package com.obvizo.v2.core.html.utils;

public class PluginParams {

    private boolean mAllMethodsAccess = false;

    public void setAllMethodsAccess(boolean allMethodsAccess) {
        mAllMethodsAccess = allMethodsAccess;
    }

    public boolean isAllMethodsAccess() {
        return mAllMethodsAccess;
    }
}
