package com.obvizo.v2.core.articles.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListCheckerboardRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListClassicRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListClassicUneRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListGridUneRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticleListSlideshowRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListGridRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListVisuelsRecyclerAdapter;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell.OnSlideshowClickListener;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.NativeAdsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An article section, in the adapter its list template names (Classic when unknown).
 */
public class ArticleListFragment extends ArticleBaseListFragment implements OnSlideshowClickListener, NativeAdsListener {

    public static ArticleListFragment newInstance(String sectionId) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString("sectionId", sectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter() {
        switch (Settings.getGbsettingsSectionsTemplate(mSectionId)) {
            case ARTICLE_LIST_CLASSIC_UNE: return new ArticleListClassicUneRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_CHECKERBOARD: return new ArticleListCheckerboardRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_GRID: return new ArticlesListGridRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_GRID_UNE: return new ArticleListGridUneRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_VISUELS: return new ArticlesListVisuelsRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_SLIDESHOW: return new ArticleListSlideshowRecyclerAdapter(requireContext(), mSectionId, this);
            default: return new ArticleListClassicRecyclerAdapter(requireContext(), mSectionId);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mAdapter instanceof ArticleListGridUneRecyclerAdapter) {
            // The first (Grid1) cell spans both columns
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? mAdapter.getGBColumnsCount() : 1;
                }
            });
        }
        return view;
    }

    /** Only article cells (and slideshow pages) open a detail. */
    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicatorClicked, int position) {
        if (indicatorClicked.getObjectData() instanceof GBArticle) {
            super.processOnCellClick(view, indicatorClicked, position);
        }
    }

    @Override
    public void onSlideshowClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    /** The ads manager's ad: shown at its index, in place of any earlier one. */
    @Override
    public void onNativeAdLoaded(GBNativeAd nativeAd) {
        mGBNativeAd = nativeAd;
        List<GBItem> items = new ArrayList<>();
        for (GBItem item : getmItemsList()) {
            if (!(item instanceof GBNativeAd)) items.add(item);
        }
        if (isAdded() && !items.isEmpty()) {
            onUpdateAdapterData(new ArrayList<Object>(items));
        }
    }
}
