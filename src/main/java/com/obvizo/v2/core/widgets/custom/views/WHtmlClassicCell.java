/*
 * Cell view wrapping one full-width WidgetHtmlWebview whose height follows its content. initUI
 * colors the web view with the cell background from WCustomUIParameters, which adds the widget id
 * to the common section parameters.
 */
package com.obvizo.v2.core.widgets.custom.views;

import android.content.Context;
import android.widget.RelativeLayout;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;

public class WHtmlClassicCell extends RelativeLayout {

    private final WidgetHtmlWebview mWebView;

    public WHtmlClassicCell(Context context) {
        super(context);
        mWebView = new WidgetHtmlWebview(context);
        addView(mWebView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initUI(WCustomUIParameters params) {
        mWebView.setBackgroundColor(params.mCellBackgroundColor);
    }

    public WidgetHtmlWebview getWebView() {
        return mWebView;
    }

    public static class WCustomUIParameters extends CommonListCellBaseUIParameters {

        public String mWidgetId;

        public WCustomUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Section parameters are generated first, then the widget id is stored; returning this
            // lets the call chain right after construction.
            generateParameters(sectionId);
            mWidgetId = widgetId;
            return this;
        }
    }
}
