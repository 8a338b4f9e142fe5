/*
 * An article list whose adapter is chosen from the section's template, with the slideshow template
 * among the choices. Taps on slideshow items come back through onSlideshowClick and go through the
 * same cell-click path as other cells. That path passes only cells holding a GBArticle on to the
 * base class. When a native ad arrives it is stored, and the current items are pushed to the
 * adapter again so the list is rebuilt with it.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.view.View;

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
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.NativeAdsListener;

import java.util.ArrayList;

public class ArticleListFragment extends ArticleBaseListFragment implements OnSlideshowClickListener, NativeAdsListener {

    @Override
    protected GBBaseRecyclerAdapter generateAdapter() {
        // Each listed template has its own adapter; any other template, or none, gets the classic
        // adapter.
        switch (Settings.getGbsettingsSectionsTemplate(mSectionId)) {
            case ARTICLE_LIST_CLASSIC_UNE: return new ArticleListClassicUneRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_CHECKERBOARD: return new ArticleListCheckerboardRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_GRID: return new ArticlesListGridRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_GRID_UNE: return new ArticleListGridUneRecyclerAdapter(requireContext(), mSectionId);
            case ARTICLE_LIST_VISUELS: return new ArticlesListVisuelsRecyclerAdapter(requireContext(), mSectionId);
            // This fragment is passed as the slideshow click listener, so slideshow taps arrive in
            // onSlideshowClick.
            case ARTICLE_LIST_SLIDESHOW: return new ArticleListSlideshowRecyclerAdapter(requireContext(), mSectionId, this);
            default: return new ArticleListClassicRecyclerAdapter(requireContext(), mSectionId);
        }
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicatorClicked, int position) {
        // Cells whose data is not a GBArticle do nothing when tapped.
        if (indicatorClicked.getObjectData() instanceof GBArticle) {
            super.processOnCellClick(view, indicatorClicked, position);
        }
    }

    @Override
    public void onSlideshowClick(View view, GBRecyclerViewIndicator indicator, int position) {
        processOnCellClick(view, indicator, position);
    }

    @Override
    public void onNativeAdLoaded(GBNativeAd nativeAd) {
        // Stored before the rebuild so that the adapter update can use it.
        mGBNativeAd = nativeAd;
        // When the fragment is detached or has no items yet, the ad is only stored.
        if (isAdded() && !getmItemsList().isEmpty()) {
            // A new list with the same items is passed, not the list returned by getmItemsList.
            onUpdateAdapterData(new ArrayList<>(getmItemsList()));
        }
    }
}
