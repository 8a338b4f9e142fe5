/*
 * Builds a single-column list where the first item gets a headline-style indicator and every later
 * item a regular one, for both articles and native ads. addListData chooses by index rather than
 * by content, so only position 0 of the list passed in can become the headline. Ads go through the
 * ads module's factory and appear only while that module is activated.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneHeadlineIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListClassicUneIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListClassicUneRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListClassicUneRecyclerAdapter(Context context, String itemName) {
        super(context, itemName);
    }

    @Override
    public void addListData(List<Object> items, boolean isPaginated) {
        List<GBRecyclerViewIndicator> listIndicators = new ArrayList<>();

        for (int position = 0; position < items.size(); position++) {
            Object item = items.get(position);
            // If the first item is an ad while the ads module is off, or is of another type,
            // nothing is added for it. The item at position 1 still gets the regular indicator, so
            // the list then has no headline row.
            if (position == 0) {
                if(item instanceof  GBArticle) {
                    listIndicators.add(new ArticleListClassicUneHeadlineIndicator((GBArticle) item));
                } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdClassicUneHeadlineIndicator((GBNativeAd) item));
                }
            } else {
                if( item instanceof GBArticle){
                    listIndicators.add(new ArticleListClassicUneIndicator((GBArticle)item));
                } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdClassicUneIndicator((GBNativeAd)item));
                }
            }
        }
        // Because position counts from zero in every call, each paginated batch also opens with
        // its own headline row.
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
