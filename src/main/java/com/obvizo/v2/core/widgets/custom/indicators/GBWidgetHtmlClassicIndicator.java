/*
 * Supplies recycler-list cells that show a widget's stored HTML page in a web view. refreshCell
 * sizes the cell from the widget settings and ensures the HTML has a viewport meta tag. It removes
 * iframes when the settings disable them, configures the web settings and a client that routes
 * link taps, then loads the page. Loading is skipped while the widget id matches both the static
 * last-loaded id and the web view's tag. The static id is shared by every instance, and
 * resetLastWebviewLoaded clears it so the next refresh reloads.
 */
package com.obvizo.v2.core.widgets.custom.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBWidgetHtmlClassicIndicator extends WidgetBaseIndicator {

    private static final String TAG = "GBWidgetHtmlClassicIndicator";
    // Id of the widget whose HTML was loaded last, to avoid reloading the same content
    private static String mWidgetIdLastLoad = "";

    public GBWidgetHtmlClassicIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context ctx, ViewGroup layout) {
        // A fresh cell with no content; initCell and refreshCell configure it afterwards.
        return new WHtmlClassicCell(ctx);
    }

    /**
     * uiParamsCell must be the WCustomUIParameters built by getUIParameters, otherwise the cast
     * throws ClassCastException.
     */
    @Override
    public void initCell(final GBRecyclerViewHolder<View> cell, CommonListCellBaseUIParameters uiParamsCell) {
        ((WHtmlClassicCell)cell.itemView).initUI((WHtmlClassicCell.WCustomUIParameters) uiParamsCell);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder cell, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParamsCell, int position, int previouslyType) {
        super.refreshCell(cell, adapter, uiParamsCell, position, previouslyType);

        final WHtmlClassicCell layCell = ((WHtmlClassicCell)cell.itemView);
        WHtmlClassicCell.WCustomUIParameters params = (WHtmlClassicCell.WCustomUIParameters)uiParamsCell;

        manageMargins(layCell, params);

        int height = WidgetsSettings.getGbsettingsWidgetsHeight(params.mWidgetId);
        // A stored height below 1 falls back to 120 dp, so an unset height of 0 becomes 120 before
        // the dp-to-pixel conversion.
        height = (height < 1) ? 120 : height;
        height = UiUtils.convertDpToPixel(height);
        boolean disableIframe = WidgetsSettings.getGbsettingsWidgetsiframeDisabled(params.mWidgetId);
        boolean disableScript = WidgetsSettings.getGbsettingsWidgetsScriptDisabled(params.mWidgetId);
        boolean enableScroll = WidgetsSettings.getGbsettingsWidgetsScrollEnabled(params.mWidgetId);

        final WidgetHtmlWebview webView = layCell.getWebView();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.height = height;

        // The height goes on the web view's RelativeLayout params, and that same params object is
        // then set on the cell.
        layCell.setLayoutParams(layoutParams);
        webView.setScrollEnabled(enableScroll);

        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        webView.init(new PluginWebView.PluginSettings(params.mSectionId, -1, pluginParams).setWidgetId(params.mWidgetId));

        // getHTML may return null; then the viewport handling and the load below are skipped, and
        // the web view keeps whatever it showed before.
        String datas = DataManager.instance().getHTML(WidgetsSettings.getGbsettingsSectionsSectionurl(params.mWidgetId));

        // The meta tag is added only when the exact text "<meta name=viewport" is absent. A page
        // with "<head>" gets it right after that tag; a page with only "<html>" gets a new head;
        // anything else is wrapped in a full document.
        if(datas != null && !datas.contains("<meta name=viewport"))
        {
            if(datas.contains("<head>"))
            {
                // replaceAll takes a regex, but "<head>" has no special characters, so each
                // literal occurrence is replaced.
                datas=datas.replaceAll("<head>", "<head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>");
            }
            else if(datas.contains("<html>"))
            {
                datas=datas.replaceAll("<html>", "<html> <head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>");
            }
            else
            {
                datas="<!DOCTYPE html>"
                        + "<html><head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>"
                        + datas
                        + "</html>";
            }
        }

        WebSettings webViewSettings = webView.getSettings();
        // JavaScript follows the per-widget script setting, while DOM storage and file and content
        // access are always on.
        webViewSettings.setJavaScriptEnabled(!disableScript);
        webViewSettings.setAllowContentAccess(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebViewClient(new CustomWebViewClient() {

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // Hands CustomWebViewClient the name of the plugin JavaScript interface.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME()};
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webView.onPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null or empty URL falls through to return true, so the web view does not
                // navigate.
                if (url != null && url.length() > 0) {
                    GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);
                    try {
                        // Checks run in order: the app root reloads the page, then a YouTube link
                        // opens the player, then internal links, then the web view's own
                        // interpretUrl. An exception is logged and falls through to return true.
                        if (url.contentEquals(GBLinksManager.getAppBaseURL() + "/")) {
                            webView.reload();
                            return true;
                        }
                        String videoId = Utils.getYoutubeIdFromUrl(url);
                        if (videoId != null) {
                            GBLinksManager.openYoutubePlayer(layCell.getContext(), videoId, url);
                            return true;
                        }

                        if (GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(layCell.getContext(), url, widgetItem.getParentWidgetSectionId()))) {
                            return true;
                        }
                        return webView.interpretUrl(url);

                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }
        });

        if (datas != null) {
            String html;
            if (disableIframe) {
                html = removeIframeFromHtml(datas);
            }else{
                html = datas;
            }
            // The web view also keeps the id of the widget it shows, so a new or recycled cell loads its page
            if (!mWidgetIdLastLoad.contentEquals(params.mWidgetId) || !params.mWidgetId.equals(webView.getTag())) {
                // The app base URL is the page's base, so relative links resolve against it, and a
                // link to its root matches the reload check.
                webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), html, "text/html", "UTF-8", null);
                // The id is recorded both statically and on the web view tag, so a recycled cell
                // showing another widget fails the tag check and reloads.
                mWidgetIdLastLoad = params.mWidgetId;
                webView.setTag(params.mWidgetId);
            }
        }
    }

    @Override
    public WHtmlClassicCell.WCustomUIParameters getUIParameters(String sectionId) {
        WHtmlClassicCell.WCustomUIParameters params = new WHtmlClassicCell.WCustomUIParameters();
        return params.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
    }

    private String removeIframeFromHtml(String html) {
        // A non-greedy match runs from "<iframe" to the first "/>" or "</iframe>", and DOTALL lets
        // it span lines. For example, "a<iframe src=x>\n</iframe>b" becomes "ab".
        String pattern = "<iframe\\b.*?((/>)|(</iframe>))";
        Pattern p = Pattern.compile(pattern, Pattern.DOTALL);
        Matcher m = p.matcher(html);
        while (m.find())
        {
            // The matcher scans the original string, and replace removes every copy of each
            // matched text from the working string.
            html = html.replace(m.group(), "");
        }
        return html;
    }

    /**
     * Clears the shared id, so the next refresh of any widget loads its page again.
     */
    public static void resetLastWebviewLoaded()
    {
        mWidgetIdLastLoad = "";
    }

}
