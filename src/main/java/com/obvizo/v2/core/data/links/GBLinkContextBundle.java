package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link was tapped: the context to open it from and the section it was in.
 */
public class GBLinkContextBundle {

    private final Context mContext;
    private final String mSectionId;

    private GBLinkContextBundle(Context context, String sectionId) {
        mContext = context;
        mSectionId = sectionId;
    }

    public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context, sectionId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getSectionId() {
        return mSectionId;
    }
}
