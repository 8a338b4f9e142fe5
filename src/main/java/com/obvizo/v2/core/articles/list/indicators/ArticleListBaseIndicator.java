package com.obvizo.v2.core.articles.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.views.ArticleListCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBArticle;

/**
 * Article cell: its title and thumbnail in the layout of the subclass (image side, text position).
 */
public abstract class ArticleListBaseIndicator extends GBRecyclerViewIndicator<ArticleListCell, GBArticle, CommonListCellBaseUIParameters> {

    private final int mLayoutRes;
    private final int mThumbHeightDp;

    /** thumbHeightDp 0 keeps the layout's thumbnail height. */
    protected ArticleListBaseIndicator(GBArticle article, int layoutRes, int thumbHeightDp) {
        super(article);
        mLayoutRes = layoutRes;
        mThumbHeightDp = thumbHeightDp;
    }

    @Override
    public ArticleListCell getViewCell(Context context, ViewGroup parent) {
        return new ArticleListCell(context, mLayoutRes);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        return new CommonListCellBaseUIParameters().generateParameters(sectionId);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<ArticleListCell> holder, CommonListCellBaseUIParameters params) {
        holder.getView().initUI(params, mThumbHeightDp > 0 ? UiUtils.convertDpToPixel(mThumbHeightDp) : 0);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<ArticleListCell> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int itemCount) {
        holder.getView().refresh(getObjectData().getTitle(), getObjectData().getThumbnailUrl());
    }
}
