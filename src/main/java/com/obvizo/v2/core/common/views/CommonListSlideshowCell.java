package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.commerce.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

/**
 * List cell showing its pages (indicators) side by side, one page at a time, with page dots
 * below them.
 */
public class CommonListSlideshowCell extends LinearLayout {

    public interface OnSlideshowClickListener {
        void onSlideshowClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    private final FrameLayout mBorderFrame;
    private final RecyclerView mPager;
    private final LinearLayout mDots;
    private final View mDivider;
    private PagesAdapter mPagesAdapter;

    public CommonListSlideshowCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mBorderFrame = new FrameLayout(context);
        mPager = new RecyclerView(context);
        mPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(mPager);
        mBorderFrame.addView(mPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mBorderFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDots = new LinearLayout(context);
        mDots.setGravity(android.view.Gravity.CENTER);
        int dotsPadding = getResources().getDimensionPixelSize(R.dimen.slideshow_dot_size);
        mDots.setPadding(0, dotsPadding, 0, dotsPadding);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDivider = new View(context);
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, UiUtils.convertDpToPixel(1))));
        mPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) selectDot(getCurrentPage());
            }
        });
    }

    public void initUI(OnSlideshowClickListener listener, CommonSlideshowCellUIParameters params) {
        mPagesAdapter = new PagesAdapter(getContext(), params.mSectionId);
        mPagesAdapter.setOnCellClickListener((view, indicator, position) -> {
            if (listener != null) listener.onSlideshowClick(view, indicator, position);
        });
        mPager.setAdapter(mPagesAdapter);
        mBorderFrame.setBackgroundColor(params.mBorderColor);
        mDivider.setBackgroundColor(params.mDividerColor);
    }

    public void setCellBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    /** The pages, replacing the current ones. */
    public void addIndicators(List<GBRecyclerViewIndicator> indicators) {
        mPagesAdapter.addListData(indicators, false);
        mDots.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.slideshow_dot_size);
        for (int i = 0; i < indicators.size(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            mDots.addView(dot, lp);
        }
        mDots.setVisibility(indicators.size() > 1 ? VISIBLE : GONE);
        selectDot(getCurrentPage());
    }

    /** A 1 dp border (the border colour around the pages) on the given sides. */
    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        int width = Math.max(1, UiUtils.convertDpToPixel(1));
        mBorderFrame.setPadding(left ? width : 0, top ? width : 0, right ? width : 0, bottom ? width : 0);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    public View getRecyclerIndicatorDots() {
        return mDots;
    }

    public int getCurrentPage() {
        int page = ((LinearLayoutManager) mPager.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        return Math.max(page, 0);
    }

    public RecyclerView getPager() {
        return mPager;
    }

    private void selectDot(int page) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            mDots.getChildAt(i).setBackground(UiUtils.createOvalBackground(getResources().getColor(
                    i == page ? R.color.slideshow_dot_selected_color : R.color.slideshow_dot_color)));
        }
    }

    /** UI parameters of a slideshow cell: the section's list cell ones. */
    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters {
        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

    /** Adapter of the pages: its items are the page indicators. */
    private static class PagesAdapter extends GBBaseRecyclerAdapter<GBRecyclerViewIndicator> {
        PagesAdapter(Context context, String sectionId) {
            super(context, sectionId);
        }

        @Override
        public void addListData(List<GBRecyclerViewIndicator> items, boolean addAtEnd) {
            addGBListIndicators(items, addAtEnd);
        }
    }
}
