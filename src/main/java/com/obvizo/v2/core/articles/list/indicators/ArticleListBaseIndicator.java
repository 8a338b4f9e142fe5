/*
 * Shared indicator for article cells; subclasses only pick a layout and a thumbnail height.
 * getViewCell builds an ArticleListCell from those two values. getUIParameters reads the section's
 * design settings anew on each call. initCell applies the background colour from those settings,
 * and refreshCell shows the article's title and thumbnail. The item must be a GBArticle, because
 * refreshCell casts it to one.
 */
package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;

public abstract class ArticleListBaseIndicator extends GBRecyclerViewIndicator<ArticleListCell, GBItem, CommonListCellBaseUIParameters> {

    /**
     * Layout resource inflated by every cell this indicator creates.
     */
    private final int mLayoutRes;
    /**
     * Thumbnail height in dp; 0 keeps the height set in the layout.
     */
    private final int mThumbHeightDp;

    protected ArticleListBaseIndicator(GBItem item, int layoutRes, int thumbHeightDp) {
        super(item);
        mLayoutRes = layoutRes;
        mThumbHeightDp = thumbHeightDp;
    }

    @Override
    public ArticleListCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListCell(context, mLayoutRes, mThumbHeightDp);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        // A new parameters object, filled from settings, on each call.
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListCell> holder, CommonListCellBaseUIParameters params) {
        holder.getView().setBackgroundColor(params.mCellBackgroundColor);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListCell> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int itemCount) {
        // Every subclass constructor takes a GBArticle, so this cast holds for them.
        GBArticle article = (GBArticle) getObjectData();
        holder.getView().refresh(article.getTitle(), article.getThumbnailUrl());
    }
}
