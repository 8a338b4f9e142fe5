package com.obvizo.v2.core.widgets.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

/**
 * A widgets section: its widgets, shown once the pages of its HTML widgets are loaded.
 */
public class WidgetsListFragment extends AbsBaseListFragment {

    private int mPendingPages;

    public static WidgetsListFragment newInstance(String sectionId) {
        WidgetsListFragment fragment = new WidgetsListFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter() {
        return new WidgetsListAdapter(requireContext(), mSectionId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // New web views: each widget loads its page again
        GBWidgetHtmlClassicIndicator.resetLastWebviewLoaded();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void requestItems() {
        List<Object> items = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        for (String widgetId : Settings.getGbsettingsSectionsWidgets(mSectionId)) {
            GBWidgetItem item = new GBWidgetItem(widgetId, mSectionId);
            items.add(item);
            String url = WidgetsSettings.getGbsettingsSectionsSectionurl(widgetId);
            if (WidgetsSettings.TYPE_HTML.equals(item.getType()) && url != null) urls.add(url);
        }
        // The HTML cells read their page from the DataManager cache
        mPendingPages = urls.size();
        for (String url : urls) {
            DataManager.getInstance().getHtml(url, (html, error) -> {
                if (--mPendingPages == 0 && isAdded()) onUpdateAdapterData(items);
            });
        }
        if (urls.isEmpty()) onUpdateAdapterData(items);
    }
}
