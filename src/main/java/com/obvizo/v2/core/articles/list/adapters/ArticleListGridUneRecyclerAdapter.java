/*
 * Lays out articles and native ads in a two-column grid, where the item at position 0 uses the
 * Grid1 indicator and every later item uses Grid2. Article indicators are built here, while ad
 * indicators come from the ads module's factory. Ads are shown only while that module is
 * activated, and items of other types produce nothing.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListUneGrid2Indicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListGridUneRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    public ArticleListGridUneRecyclerAdapter(Context context, String itemName) {
        super(context, itemName);
    }

    @Override
    public void addListData(List<Object> items, boolean isPaginated) {
        List<GBRecyclerViewIndicator> listIndicators = new ArrayList<>();

        for (int position = 0; position < items.size(); position++) {
            Object item = items.get(position);
            // Only index 0 of this call's list is treated differently. Three articles give Grid1,
            // Grid2, Grid2, and a later paginated call starts again with Grid1.
            if (position == 0) {
                if(item instanceof GBArticle) {
                    listIndicators.add(new ArticleListUneGrid1Indicator((GBArticle) item));
                } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdUneGrid1Indicator((GBNativeAd) item));
                }
            } else {
                if(item instanceof GBArticle) {
                    listIndicators.add(new ArticleListUneGrid2Indicator((GBArticle) item));
                } else if (item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                    // If the item at position 0 was skipped, no Grid1 cell exists and every cell
                    // added is a Grid2 one.
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeUneGrid2Indicator((GBNativeAd) item));
                }
            }
        }
        addGBListIndicators(listIndicators, isPaginated);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    /**
     * Two columns, matching the GRID_LAYOUT type returned above.
     */
    @Override
    public int getGBColumnsCount() {
        return 2;
    }
}
