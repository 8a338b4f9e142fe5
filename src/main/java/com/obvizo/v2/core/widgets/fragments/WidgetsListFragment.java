/*
 * Builds the section's widget items from settings and holds them back until every widget URL has
 * been fetched through DataManager. A counter starts at the number of URLs, and each callback
 * lowers it. The callback that reaches zero delivers the items, but only while the fragment is
 * still attached.
 */
package com.obvizo.v2.core.widgets.fragments;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsListAdapter;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

// Shows its widgets once their pages are in the cache the HTML cells read
public class WidgetsListFragment extends AbsBaseListFragment {

    private int mPendingPages;

    @Override
    protected GBBaseRecyclerAdapter generateAdapter() {
        return new WidgetsListAdapter(requireContext(), mSectionId);
    }

    @Override
    protected void requestItems() {
        // New web views: each widget loads its page again
        GBWidgetHtmlClassicIndicator.resetLastWebviewLoaded();
        List<Object> items = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String widgetId : Settings.getGbsettingsSectionsWidgets(mSectionId)) {
            items.add(new GBWidgetItem(widgetId, mSectionId));
            String url = WidgetsSettings.getGbsettingsSectionsSectionurl(widgetId);
            if (url != null) urls.add(url);
        }
        // Set before any fetch starts, so even a callback that fires at once sees the full count.
        // Errors decrement too, so one failed page does not block the list.
        mPendingPages = urls.size();
        for (String url : urls) {
            DataManager.getInstance().getHtml(url, (html, error) -> {
                if (--mPendingPages == 0 && isAdded()) onUpdateAdapterData(items);
            });
        }
        // With no URLs no callback would ever fire, so the items are shown at once.
        if (urls.isEmpty()) onUpdateAdapterData(items);
    }
}
