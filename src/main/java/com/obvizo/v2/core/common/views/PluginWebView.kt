/*
 * Hosts HTML plugins and exposes a JavaScript bridge when the plugin params grant all-methods
 * access; init must be called to decide this and to store the section used when links are opened.
 * A page's openLink call is posted to the main thread and offered to the app's internal link
 * handling first; if that declines, it goes to interpretUrl, which subclasses can override.
 */
package com.obvizo.v2.core.common.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.obvizo.v2.core.data.links.GBLinkContextBundle
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.html.utils.PluginParams

/**
 * Web view of HTML plugins and widgets; when its params allow it, its pages can ask the app to
 * open links through the JavaScript interface GBPOST_JAVASCRIPT_INTERFACE_NAME.
 */
open class PluginWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    class PluginSettings(val sectionId: String?, val itemIndex: Int, val params: PluginParams) {
        var widgetId: String? = null
            private set

        /**
         * Returns the same settings, so the widget id can be chained onto construction.
         */
        fun setWidgetId(widgetId: String?): PluginSettings {
            this.widgetId = widgetId
            return this
        }
    }

    private var pluginSettings: PluginSettings? = null

    open fun init(settings: PluginSettings) {
        pluginSettings = settings
        if (settings.params.isAllMethodsAccess) {
            addJavascriptInterface(JsBridge(), GBPOST_JAVASCRIPT_INTERFACE_NAME)
        } else {
            // Removal matters when the view is set up again with settings that lack access,
            // because an earlier init may have added the bridge.
            removeJavascriptInterface(GBPOST_JAVASCRIPT_INTERFACE_NAME)
        }
    }

    open fun interpretUrl(url: String): Boolean {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }

    private inner class JsBridge {
        @JavascriptInterface
        fun openLink(url: String) {
            Handler(Looper.getMainLooper()).post {
                val bundle = GBLinkContextBundle.createWebviewContext(context, url, pluginSettings?.sectionId)
                if (!GBLinksManager.instance().processInternalLink(url, bundle)) interpretUrl(url)
            }
        }
    }

    companion object {
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "gbPost"
    }
}
