package com.obvizo.v2.core.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.core.common.navbar.GBNavbar;

/**
 * An activity drawn under the app's own navbar. Subclasses put their views into mContent. When the
 * navbar is not collapsed it floats over the content, which starts below it on its own.
 */
public class GBNavbarActivity extends AppCompatActivity {

    protected FrameLayout mRootView;
    protected ViewGroup mContent;
    protected GBNavbar mNavBar;
    protected String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSectionId = getIntent().getStringExtra("sectionId");

        mRootView = new FrameLayout(this);
        mContent = new FrameLayout(this);
        mContent.setId(View.generateViewId());
        mNavBar = new GBNavbar(this);

        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isNavbarCollapsed()) {
            contentParams.topMargin = mNavBar.getNavBarHeight();
        }
        mRootView.addView(mContent, contentParams);
        mRootView.addView(mNavBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mNavBar.getNavBarHeight()));
        setContentView(mRootView);
    }

    public GBNavbar getNavBar() {
        return mNavBar;
    }

    /**
     * A collapsed navbar keeps the content below it.
     */
    public boolean isNavbarCollapsed() {
        return false;
    }
}
