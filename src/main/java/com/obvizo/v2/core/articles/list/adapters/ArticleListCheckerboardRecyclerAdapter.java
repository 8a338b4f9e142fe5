/*
 * Turns a mixed list of articles and native ads into rows for a single-column linear list, where
 * each article's image side switches between right and left. addListData walks the items in order
 * and picks a right- or left-image indicator for each article. For each ad it asks the ads
 * module's indicator factory for the variant on the current side, then hands the whole batch to
 * the base adapter. Ads appear only while the ads module reports itself activated, and items of
 * any other type produce no row.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckerboardLeftImageIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListCheckerboardRightImageIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListCheckerboardRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public ArticleListCheckerboardRecyclerAdapter(Context context, String itemName) {
        super(context, itemName);
    }

    @Override
    public void addListData(List<Object> items, boolean isPaginated) {
        List<GBRecyclerViewIndicator> listIndicators = new ArrayList<>();
        // Alternates image side for each article; ads do not change the alternation
        boolean imageRight = true;

        // Trace for article, article, ad, article: the first article goes right and the second
        // left. The ad then takes right without flipping the flag, so the last article is also
        // right.
        for (Object item:items) {
            if(item instanceof GBArticle){
                if(imageRight) {
                    listIndicators.add(new ArticleListCheckerboardRightImageIndicator((GBArticle)item));
                } else {
                    listIndicators.add(new ArticleListCheckerboardLeftImageIndicator((GBArticle)item));
                }
                imageRight= !imageRight;
            } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                if(imageRight) {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdCheckerboardRightImageIndicator((GBNativeAd)item));
                } else {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdCheckerboardLeftImageIndicator((GBNativeAd)item));
                }
            }
        }
        // Each call starts again with imageRight true, so a paginated batch begins with a
        // right-image row however the previous batch ended.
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
