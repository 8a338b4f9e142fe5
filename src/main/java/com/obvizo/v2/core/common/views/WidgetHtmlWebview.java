/*
 * Widget web view whose scrolling can be locked: while locked, every scrollTo is forced to 0,0,
 * and onPageFinish sends the page back to the top.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;

public class WidgetHtmlWebview extends PluginWebView {

    private boolean mScrollEnabled = true;

    public WidgetHtmlWebview(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(mScrollEnabled ? x : 0, mScrollEnabled ? y : 0);
    }

    public void onPageFinish() {
        scrollTo(0, 0);
    }
}
