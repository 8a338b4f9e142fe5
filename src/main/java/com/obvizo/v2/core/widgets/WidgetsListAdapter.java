package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.custom.indicators.GBWidgetHtmlClassicIndicator;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a widget: HTML widgets are the core's, other types come from the modules' factories.
 */
public class WidgetsListAdapter extends GBBaseRecyclerAdapter<Object> {

    public WidgetsListAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> items, boolean addAtEnd) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : items) {
            GBRecyclerViewIndicator indicator = item instanceof GBWidgetItem ? buildIndicator((GBWidgetItem) item) : null;
            if (indicator != null) indicators.add(indicator);
        }
        addGBListIndicators(indicators, addAtEnd);
    }

    private GBRecyclerViewIndicator buildIndicator(GBWidgetItem item) {
        if (WidgetsSettings.TYPE_HTML.equals(item.getType())) {
            return new GBWidgetHtmlClassicIndicator(item);
        }
        List<IWidgetsFactoryModule> factories = new ArrayList<>();
        if (GBCommerceModuleManager.getInstance().isModuleActivated()) {
            factories.add(GBCommerceModuleManager.getInstance().getBridgeImplementation().getWidgetsFactoryModule());
        }
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            factories.add(AdsModuleManager.getInstance().getBridgeImplementation().getWidgetFactory());
        }
        for (IWidgetsFactoryModule factory : factories) {
            GBRecyclerViewIndicator indicator = factory != null ? factory.buildWidgetIndicator(item) : null;
            if (indicator != null) return indicator;
        }
        return null;
    }
}
