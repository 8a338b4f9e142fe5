package com.obvizo.v2.core.common.utils;

import android.webkit.WebViewClient;

public abstract class CustomWebViewClient extends WebViewClient {

    protected abstract String[] getJavascriptInterfaceNames();
}
