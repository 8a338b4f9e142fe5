/*
 * Builds a list headed by one slideshow cell that holds up to the first three items, followed by a
 * single-column row for each remaining article or active native ad. addListData splits the input
 * in one pass and builds the row indicators for the rest. It then inserts the slideshow indicator
 * at the front, together with the click listener and the total item count.
 */
package com.obvizo.v2.core.articles.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell1Indicator;
import com.obvizo.v2.core.articles.list.indicators.ArticleListSlideshowCell2Indicator;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell.OnSlideshowClickListener;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

import java.util.ArrayList;
import java.util.List;

public class ArticleListSlideshowRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    /**
     * Passed only to the slideshow header indicator; the other rows never receive it.
     */
    private OnSlideshowClickListener mSlideShowListener;

    public ArticleListSlideshowRecyclerAdapter(Context context, String itemName, OnSlideshowClickListener slideshowListener) {
        super(context, itemName);
        mSlideShowListener = slideshowListener;
    }

    @Override
    public void addListData(List<Object> items, boolean isPaginated) {
        List<GBRecyclerViewIndicator> listIndicators = new ArrayList<>();
        List<Object> slideShowItems = new ArrayList<>();

        for (int position = 0; position < items.size(); position++) {
            Object item = items.get(position);
            // The first items go into the slideshow header cell
            if (slideShowItems.size() < getCountSlideShow(items)) {
                slideShowItems.add(item);
            } else {
                if( item instanceof GBArticle) {
                    listIndicators.add(new ArticleListSlideshowCell2Indicator((GBArticle) item));
                } else if(item instanceof GBNativeAd && AdsModuleManager.getInstance().isModuleActivated()) {
                    listIndicators.add(AdsModuleManager.getInstance().getBridgeImplementation().getNativeAdsIndicatorFactory().createNativeAdSlideshowIndicator((GBNativeAd) item));
                }
            }
        }
        // Added even when items is empty, in which case it carries an empty list. With 5 items it
        // holds items 0 to 2 and is followed by rows for items 3 and 4.
        listIndicators.add(0, new ArticleListSlideshowCell1Indicator(slideShowItems, mSlideShowListener, items.size()));
        addGBListIndicators(listIndicators, isPaginated);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * Caps the slideshow at three items, or fewer when the list is shorter.
     */
    public int getCountSlideShow(List<Object> items) {
        return Math.min(items.size(), 3);
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
