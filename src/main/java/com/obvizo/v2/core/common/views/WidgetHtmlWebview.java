package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Web view of an HTML widget: a fixed height, scrolling inside only when the widget allows it.
 */
public class WidgetHtmlWebview extends PluginWebView {

    private boolean mScrollEnabled = true;

    public WidgetHtmlWebview(Context context) {
        this(context, null);
    }

    public WidgetHtmlWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
        setVerticalScrollBarEnabled(enabled);
        setHorizontalScrollBarEnabled(enabled);
        setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Without scrolling the page stays at its top
        super.scrollTo(mScrollEnabled ? x : 0, mScrollEnabled ? y : 0);
    }

    /** Called by the web view client once the page is loaded: shows its top. */
    public void onPageFinish() {
        scrollTo(0, 0);
    }
}
