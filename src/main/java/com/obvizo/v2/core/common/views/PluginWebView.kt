package com.obvizo.v2.core.common.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import com.obvizo.v2.core.html.utils.PluginParams

open class PluginWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    class PluginSettings(val sectionId: String?, val itemIndex: Int, val params: PluginParams) {
        var widgetId: String? = null
            private set

        fun setWidgetId(widgetId: String?): PluginSettings {
            this.widgetId = widgetId
            return this
        }
    }

    open fun init(settings: PluginSettings) {
    }

    open fun interpretUrl(url: String): Boolean {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }

    companion object {
        val GBPOST_JAVASCRIPT_INTERFACE_NAME = "gbPost"
    }
}
