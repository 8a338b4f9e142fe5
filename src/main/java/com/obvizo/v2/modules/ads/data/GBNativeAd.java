/*
 * Content item for a native ad: it passes a fixed type string to the GBItem constructor and keeps
 * an index and a title, both final.
 */
package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.core.data.models.content.GBItem;

public class GBNativeAd extends GBItem {

    private final int mIndex;
    private final String mTitle;

    public GBNativeAd(String id, int index, String title) {
        super(id, "facebooknativead");
        mIndex = index;
        mTitle = title;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getTitle() {
        return mTitle;
    }
}
