package com.obvizo.v2.core.roots;

/**
 * Browsing mode of the app's root screen (settings key "root_type").
 */
public class BrowsingSettings {

    public enum GBBrowsingModeType { BROWSING_MODE_CLASSIC, BROWSING_MODE_TABBAR, BROWSING_MODE_FLOATINGTABBAR }
}
