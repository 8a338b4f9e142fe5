/*
 * Maps each article to a classic row indicator and each native ad to the ads module's classic ad
 * indicator, shown in a single-column linear list. Ads are included only while the ads module is
 * activated, and items of any other type are skipped, so there can be fewer indicators than items.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {
    public ArticleListClassicRecyclerAdapter(Context context, String itemName) {
        super(context, itemName);
    }

    @Override
    public void addListData(List<Object> items, boolean isPaginated) {
        List<GBRecyclerViewIndicator> listIndicators = new ArrayList<>();

        // Order is kept: rows follow the order of their source items, with skipped items simply
        // left out.
        for (Object item:items) {
            if(item instanceof GBArticle){
                listIndicators.add(new ArticleListClassicIndicator((GBArticle)item));
            } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdClassicIndicator((GBNativeAd)item));
            }
        }
        // The batch and the isPaginated flag go to the base class together, only after the whole
        // input has been mapped.
        addGBListIndicators(listIndicators, isPaginated);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
