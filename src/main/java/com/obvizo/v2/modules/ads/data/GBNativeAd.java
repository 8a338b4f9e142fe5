package com.obvizo.v2.modules.ads.data;

import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * A native ad placed among the items of a list, at its index.
 */
public class GBNativeAd extends GBItem {

    public static final String TYPE = "facebooknativead";

    private final int mIndex;
    private final String mTitle;

    public GBNativeAd(String id, int index, String title) {
        super(id, TYPE);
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
