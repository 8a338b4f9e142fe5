package com.obvizo.v2.core.common.utils;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvizo.v2.core.data.links.GBLinksManager;

/**
 * Web view client of the app's pages: the JavaScript interfaces it names stay reachable only from
 * pages of the app's base URL (or its own data).
 */
public abstract class CustomWebViewClient extends WebViewClient {

    protected abstract String[] getJavascriptInterfaceNames();

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (url != null && !url.startsWith(GBLinksManager.getAppBaseURL()) && !url.startsWith("data:") && !url.startsWith("about:")) {
            for (String name : getJavascriptInterfaceNames()) {
                view.removeJavascriptInterface(name);
            }
        }
        super.onPageStarted(view, url, favicon);
    }
}
