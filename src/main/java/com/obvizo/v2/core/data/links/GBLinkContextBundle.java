/*
 * Wraps the Context that link handling starts activities from. createWebviewContext keeps only the
 * context; its url and section id arguments are not stored.
 */
package com.obvizo.v2.core.data.links;

import android.content.Context;

public class GBLinkContextBundle {

    private final Context mContext;
    private GBLinkContextBundle(Context context) {
        mContext = context;
    }

    public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
        return new GBLinkContextBundle(context);
    }

    public Context getContext() {
        return mContext;
    }
}
