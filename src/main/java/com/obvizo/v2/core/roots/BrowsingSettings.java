/*
 * Browsing modes; Settings reads root_type into one, defaulting to classic.
 */
package com.obvizo.v2.core.roots;

public class BrowsingSettings {

    public enum GBBrowsingModeType { BROWSING_MODE_CLASSIC, BROWSING_MODE_TABBAR, BROWSING_MODE_FLOATINGTABBAR }
}
