/*
 * Recycler adapter for a section's widgets. addListData expects only GBWidgetItem objects and
 * wraps each HTML-type widget in an HTML indicator before adding them at the end or front.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;

import java.util.ArrayList;
import java.util.List;

public class WidgetsListAdapter extends GBBaseRecyclerAdapter<Object> {

    public WidgetsListAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean addAtEnd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            // Any other object type throws ClassCastException here.
            GBWidgetItem widget = (GBWidgetItem) item;
            // Widgets of any other type are dropped, so they never appear in the list.
            if (WidgetsSettings.TYPE_HTML.equals(widget.getType())) indicators.add(new GBWidgetHtmlClassicIndicator(widget));
        }
        addGBListIndicators(indicators, addAtEnd);
    }
}
