/*
 * Builds a list cell that shows a horizontal, page-snapping slideshow of indicators inside a
 * padded border frame, followed by a zero-height dots view and a divider. initUI must run before
 * addIndicators, because it creates the pages adapter that addIndicators fills; calling
 * addIndicators first throws NullPointerException. Taps on pages reach the listener passed to
 * initUI, with the indicator and its position.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

public class CommonListSlideshowCell extends LinearLayout {

    /**
     * Receives the tapped view, its indicator and its adapter position from a slideshow page.
     */
    public interface OnSlideshowClickListener {
        void onSlideshowClick(View view, GBRecyclerViewIndicator indicator, int position);
    }

    private final FrameLayout mBorderFrame;
    private final RecyclerView mPager;
    private final View mDots;
    private final View mDivider;
    /**
     * Null until initUI, which creates a fresh adapter on each call and drops the previous pages.
     */
    private PagesAdapter mPagesAdapter;

    public CommonListSlideshowCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mBorderFrame = new FrameLayout(context);
        mPager = new RecyclerView(context);
        mPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Makes each fling settle on one page centred in view, giving pager behaviour to the
        // horizontal RecyclerView.
        new PagerSnapHelper().attachToRecyclerView(mPager);
        mBorderFrame.addView(mPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mBorderFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mDots = new View(context);
        addView(mDots, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mDivider = new View(context);
        // The max keeps the divider at least 1 px tall should 1 dp round to 0 at a very low
        // density.
        addView(mDivider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, UiUtils.convertDpToPixel(1))));
    }

    public void initUI(OnSlideshowClickListener listener, CommonSlideshowCellUIParameters params) {
        mPagesAdapter = new PagesAdapter(getContext(), params.mSectionId);
        mPagesAdapter.setOnCellClickListener(listener::onSlideshowClick);
        mPager.setAdapter(mPagesAdapter);
        // The border is the frame's background showing around the pager; showBorders sets how much
        // of it shows on each side through padding.
        mBorderFrame.setBackgroundColor(params.mBorderColor);
        mDivider.setBackgroundColor(params.mDividerColor);
    }

    public void setCellBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void addIndicators(List<GBRecyclerViewIndicator> indicators) {
        mPagesAdapter.addListData(indicators, false);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        int width = Math.max(1, UiUtils.convertDpToPixel(1));
        // Each chosen side gets a 1 dp inset through which the frame colour shows as a line; for
        // example, left and bottom only give padding (w, 0, 0, w).
        mBorderFrame.setPadding(left ? width : 0, top ? width : 0, right ? width : 0, bottom ? width : 0);
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    // No page dots are drawn
    public View getRecyclerIndicatorDots() {
        return mDots;
    }

    public RecyclerView getPager() {
        return mPager;
    }

    public static class CommonSlideshowCellUIParameters extends CommonListCellBaseUIParameters {
        @Override
        public CommonSlideshowCellUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);
            return this;
        }
    }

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
